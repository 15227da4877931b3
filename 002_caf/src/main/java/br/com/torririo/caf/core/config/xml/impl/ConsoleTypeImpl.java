/*
 * Holds a console configuration entry (password, username and an optional resource list) and
 * converts it to and from XML through the com.sun.xml.bind runtime. Setters store values as given.
 * The getters fall back to fixed defaults when a field is null, but serialization writes only
 * fields that were actually set. The inner Unmarshaller is a state machine driven by element,
 * attribute and text callbacks. State 0 is the resting state, states 1–2 and 5–6 track the
 * password and username attributes, and states 3–4 track the resourceList element, whose body is
 * parsed by a spawned ResourceListTypeImpl handler.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.ConsoleType;
import br.com.torririo.caf.core.config.xml.ResourceListType;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.marshaller.Util;
import com.sun.xml.bind.serializer.XMLSerializable;
import com.sun.xml.bind.serializer.XMLSerializer;
import com.sun.xml.bind.unmarshaller.ContentHandlerEx;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.sun.xml.bind.validator.ValidatableObject;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ConsoleTypeImpl implements ConsoleType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Null means the attribute was never set or parsed, which lets serializeAttributes tell an
     * absent value from the default that getPassword reports.
     */
    protected java.lang.String _Password;
    protected ResourceListType _ResourceList;
    protected java.lang.String _Username;
    /**
     * Shared by getPrimaryInterfaceClass; getPrimaryInterface returns the same class directly.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return ConsoleType.class;
    }
    

    /**
     *Obtém o valor da propriedade password.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String}
     */
    public java.lang.String getPassword() {
        // The default is only reported here and is never written back into the field, so a later
        // serialization still omits the attribute.
        if (_Password == null) {
            return "PASSWORD_PLACEHOLDER";
        } else {
            return _Password;
        }
    }

    /**
     *Define o valor da propriedade password.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String}
     */
    public void setPassword(java.lang.String value) {
        _Password = ((java.lang.String) value);
    }

    /**
     *Obtém o valor da propriedade resourceList.
     * 
     * @return
     *     possible object is
     *     {@link ResourceListType}
     */
    public ResourceListType getResourceList() {
        return _ResourceList;
    }

    /**
     *Define o valor da propriedade resourceList.
     * 
     * @param value
     *     allowed object is
     *     {@link ResourceListType}
     */
    public void setResourceList(ResourceListType value) {
        _ResourceList = ((ResourceListType) value);
    }

    /**
     *Obtém o valor da propriedade username.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String}
     */
    public java.lang.String getUsername() {
        // As with getPassword, the default is returned without being stored, so an unset username
        // stays out of the serialized XML.
        if (_Username == null) {
            return "caf_admin";
        } else {
            return _Username;
        }
    }

    /**
     *Define o valor da propriedade username.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String}
     */
    public void setUsername(java.lang.String value) {
        _Username = ((java.lang.String) value);
    }

    /**
     * Each call builds a fresh handler bound to this instance, so parsed values land directly in
     * this object's fields.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new ConsoleTypeImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return ConsoleTypeImpl.PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Nothing is written when no resource list is set. A list that is itself an Element emits its
     * own wrapper tag, so no extra resourceList tag is added around it.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        if (_ResourceList != null) {
            if (_ResourceList instanceof Element) {
                context.childAsElements(((XMLSerializable) _ResourceList));
            } else {
                // A plain, non-Element list gets an unqualified resourceList wrapper. Its
                // attributes must be written and closed with endAttributes before its child
                // elements.
                context.startElement("", "resourceList");
                context.childAsAttributes(((XMLSerializable) _ResourceList));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _ResourceList));
                context.endElement();
            }
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // The check reads the field rather than the getter, so the default password string is
        // never emitted.
        if (_Password!= null) {
            context.startAttribute("", "password");
            try {
                context.text(((java.lang.String) _Password));
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Username!= null) {
            context.startAttribute("", "username");
            try {
                context.text(((java.lang.String) _Username));
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * No attribute carries a body that needs a separate pass, so nothing is written here.
     */
    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return ConsoleType.class;
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    private final static Grammar schemaFragment = null;

    /**
     * States move like this: 0 → 3 on resourceList, 3 → 4 once the child handler returns, and 4 →
     * 0 on the closing tag. For attributes, 0 → 5 → 6 → 0 for username and 0 → 1 → 2 → 0 for
     * password.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        protected UnmarshallableObject owner() {
            return ConsoleTypeImpl.this;
        }

        @Override
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            // The action values are the target states: 3 marks being inside resourceList, and 4 is
            // the state the child handler hands back through leaveChild.
            int action0 = 3;
            int action1 = 4;
            switch (state) {
                case  0 :
                    // The attributes on the resourceList tag are pushed so the child handler can
                    // read them, and leaveElement pops them when the tag closes.
                    if (("" == ___uri)&&("resourceList" == ___local)) {
                        context.pushAttributes(__atts);
                        state = action0;
                        return ;
                    }
                    // Any other element in state 0 is outside this type's content, so control
                    // passes back to the parent handler.
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
                case  3 :
                    // A resource element means the list has content. ResourceListTypeImpl takes
                    // over from this element onward and returns to state 4 when it finishes.
                    if (("" == ___uri)&&("resource" == ___local)) {
                        ResourceListTypeImpl value = ((ResourceListTypeImpl) spawnChildFromEnterElement(ResourceListTypeImpl.class, action1, ___uri, ___local, __atts));
                        ConsoleTypeImpl.this._ResourceList = ((ResourceListTypeImpl) value);
                        return ;
                    }
                    break;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        @Override
        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            int action1 = 4;
            switch (state) {
                case  4 :
                    // Only the closing resourceList tag ends the element from state 4. The saved
                    // attributes are popped before returning to state 0.
                    if (("" == ___uri)&&("resourceList" == ___local)) {
                        context.popAttributes();
                        goto0();
                        return ;
                    }
                    break;
                case  3 :
                    // A resourceList closing while still in state 3 is an empty list. A child is
                    // still spawned so that the field holds a list object rather than null.
                    if (("" == ___uri)&&("resourceList" == ___local)) {
                        ResourceListTypeImpl value = ((ResourceListTypeImpl) spawnChildFromLeaveElement(ResourceListTypeImpl.class, action1, ___uri, ___local));
                        ConsoleTypeImpl.this._ResourceList = ((ResourceListTypeImpl) value);
                        return ;
                    }
                    break;
                case  0 :
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
            }
            super.leaveElement(___uri, ___local);
        }

        @Override
        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            // Username goes to state 5 and password to state 1, each waiting for the attribute's
            // text value.
            int action0 = 5;
            int action1 = 1;
            switch (state) {
                case  0 :
                    if (("" == ___uri)&&("username" == ___local)) {
                        state = action0;
                        return ;
                    } else {
                        if (("" == ___uri)&&("password" == ___local)) {
                            state = action1;
                            return ;
                        }
                    }
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
            }
            super.enterAttribute(___uri, ___local);
        }

        @Override
        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            // Leaving an attribute is accepted only after its text was read (state 2 for password,
            // state 6 for username). Either one goes back to state 0 through goto0.
            switch (state) {
                case  2 :
                    if (("" == ___uri)&&("password" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  6 :
                    if (("" == ___uri)&&("username" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
            }
            super.leaveAttribute(___uri, ___local);
        }

        public void text(String value)
            throws UnreportedException
        {
            // The password value is stored unchanged, then state moves to 2 so leaveAttribute can
            // close it.
            try {
                int action0 = 6;
                int action12 = 2;
                switch (state) {
                    case  1 :
                        try {
                            ConsoleTypeImpl.this._Password = ((java.lang.String) value);
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = action12;
                        break;
                    case  0 :
                        revertToParentFromText(value);
                        return ;
                    case  5 :
                        try {
                            ConsoleTypeImpl.this._Username = ((java.lang.String) value);
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        // The username value is stored unchanged, and state 6 marks that
                        // leaveAttribute may now close it.
                        state = action0;
                        return ;
                }
            } catch (RuntimeException e) {
                // Runtime failures while handling text are passed to the base class together with
                // the offending value.
                handleUnexpectedTextException(value, e);
            }
        }

        @Override
        public void leaveChild(int nextState)
            throws UnreportedException
        {
            // Only next state 4, handed back by the resourceList child, is handled here. Any other
            // value goes to the base implementation.
            int action0 = 4;
            switch (nextState) {
                case  4 :
                    state = action0;
                    return ;
            }
            super.leaveChild(nextState);
        }

        // Back to the initial state, consuming a pending password or username attribute if present.
        private void goto0()
            throws UnreportedException
        {
            state = 0;
            int idx = context.getAttribute("", "password");
           
            // Password is checked before username, and at most one attribute is consumed per call.
            if (idx>= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "username");
               
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

    }

}
