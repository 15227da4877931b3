/*
 * Binds a filter configuration element to Java: an impl attribute, an id attribute and a list of
 * param children, readable from SAX events and writable back as XML. The inner Unmarshaller is a
 * state machine driven by the unmarshalling context. It stores attribute text in the fields and
 * builds a ParamTypeImpl child for each param element. The serialize methods walk the same fields
 * in the opposite direction, writing attributes and then child elements, with the serializer
 * expected to call serializeAttributes before serializeElements.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.FilterType;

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
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.sun.xml.bind.validator.ValidatableObject;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FilterTypeImpl implements FilterType , UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Holds the param children in document order, filled by the unmarshaller and read back by
     * serializeElements; getParam hands out this live list, so callers' edits change what is
     * serialized.
     */
    protected ListImpl _Param = new ListImpl(new ArrayList());
    protected String _Impl;
    protected String _Id;
    private final static Grammar schemaFragment;
    /**
     * Both getPrimaryInterfaceClass and getPrimaryInterface report FilterType as the interface
     * this implementation stands for.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return FilterType.class;
    }

    public List getParam() {
        return _Param;
    }

    public String getImpl() {
        return _Impl;
    }

    public void setImpl(String value) {
        _Impl = value;
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new FilterTypeImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return FilterTypeImpl.PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Each list entry that is an Element writes its own tag; any other entry is wrapped in a
     * "param" element. For example, two plain ParamTypeImpl entries give two param elements, each
     * with its attributes, then its content.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        final int len = ((_Param).size());
        while (idx!= len) {
            if (((_Param).get(idx)) instanceof Element) {
                context.childAsElements(((XMLSerializable)(_Param).get(idx++)));
            } else {
                context.startElement("", "param");
                // idx_0 is a copy of idx, so attributes and content come from the same entry while
                // idx alone advances the loop by one.
                int idx_0 = idx;
                context.childAsAttributes(((XMLSerializable)(_Param).get(idx_0++)));
                context.endAttributes();
                context.childAsElements(((XMLSerializable)(_Param).get(idx++)));
                context.endElement();
            }
        }
    }

    /**
     * Writes impl first and then id; a conversion failure on either value is passed to Util
     * instead of stopping serialization.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        final int len = ((_Param).size());
        {
            context.startAttribute("", "impl");
            try {
                context.text(_Impl);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        {
            context.startAttribute("", "id");
            try {
                context.text(_Id);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        final int len = ((_Param).size());
    }

    public Class getPrimaryInterface() {
        return (FilterType.class);
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    static {
        schemaFragment = null;
    }

    /**
     * State 0 is the filter body. States 1 and 2 cover the impl attribute and states 5 and 6 cover
     * the id attribute. State 3 is inside a param start tag and state 4 is after its ParamTypeImpl
     * child has finished.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        protected UnmarshallableObject owner() {
            return FilterTypeImpl.this;
        }

        /**
         * Only a "param" element is accepted in state 0; anything else ends this object and
         * returns control to the parent handler.
         */
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    if ((("" == ___uri)&&("param" == ___local))) {
                        // The param's attributes are pushed so that goto3 and the spawned child
                        // can read them; leaveElement pops them again.
                        context.pushAttributes(__atts);
                        goto3();
                        return ;
                    }
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
                default:
                    super.enterElement(___uri, ___local, __atts);
                    return ;
            }
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            // In state 0, an end tag belongs to the enclosing element, so it is handed back to the
            // parent.
            switch (state) {
                case  0 :
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
                case  4 :
                    // Closing the param element pops the attributes pushed in enterElement and
                    // returns to state 0 for the next param or pending attribute.
                    if ((("" == ___uri)&&("param" == ___local))) {
                        context.popAttributes();
                        goto0();
                        return ;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local);
        }

        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    if ((("" == ___uri)&&("impl" == ___local))) {
                        state = 1;
                        return ;
                    }
                    if ((("" == ___uri)&&("id" == ___local))) {
                        state = 5;
                        return ;
                    }
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
                case  3 :
                    // Either a name or a value attribute starts a new ParamTypeImpl, which takes
                    // over the events and reports state 4 through leaveChild when it is done.
                    if ((("" == ___uri)&&("value" == ___local))) {
                        _Param.add(((ParamTypeImpl) spawnChildFromEnterAttribute((ParamTypeImpl.class), 4, ___uri, ___local)));
                        return ;
                    }
                    if ((("" == ___uri)&&("name" == ___local))) {
                        _Param.add(((ParamTypeImpl) spawnChildFromEnterAttribute((ParamTypeImpl.class), 4, ___uri, ___local)));
                        return ;
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local);
        }

        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            // States 2 and 6 are reached only after the attribute's text has been stored, so its
            // end tag sends control back to state 0.
            switch (state) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
                case  2 :
                    if ((("" == ___uri)&&("impl" == ___local))) {
                        goto0();
                        return ;
                    }
                    break;
                case  6 :
                    if ((("" == ___uri)&&("id" == ___local))) {
                        goto0();
                        return ;
                    }
                    break;
            }
            super.leaveAttribute(___uri, ___local);
        }

        /**
         * Text in state 1 becomes the impl value and text in state 5 becomes the id value; text in
         * any other state except 0 falls through the switch without effect.
         */
        public void text(String value)
            throws UnreportedException
        {
            try {
                switch (state) {
                    case  0 :
                        revertToParentFromText(value);
                        return ;
                    case  1 :
                        {
                            try {
                                _Impl = value;
                            } catch (Exception e) {
                                handleParseConversionException(e);
                            }
                            state = 2;
                            return ;
                        }
                    case  5 :
                        {
                            try {
                                _Id = value;
                            } catch (Exception e) {
                                handleParseConversionException(e);
                            }
                            state = 6;
                            return ;
                        }
                }
            } catch (RuntimeException e) {
                // Runtime failures while handling text are reported through the context rather
                // than thrown to the SAX parser.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * State 4 is the return state given when the param child was spawned; other states are
         * left to the base class.
         */
        public void leaveChild(int nextState)
            throws UnreportedException
        {
            switch (nextState) {
                case  4 :
                    state = 4;
                    return ;
                default:
                    super.leaveChild(nextState);
                    return ;
            }
        }

        /**
         * Enters state 3 and consumes the first pending attribute of name and value, so the child
         * parameter is created from it in enterAttribute.
         */
        private void goto3()
            throws UnreportedException
        {
            state = 3;
            int idx;
            idx = context.getAttribute("", "name");
            if ((idx >= 0)) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "value");
            if ((idx >= 0)) {
                context.consumeAttribute(idx);
                return ;
            }
        }

        /**
         * Each return to state 0 consumes one more pending impl or id attribute, if any is left,
         * so both are taken in turn before the body's elements.
         */
        private void goto0()
            throws UnreportedException
        {
            state = 0;
            int idx;
            idx = context.getAttribute("", "impl");
            if ((idx >= 0)) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "id");
            if ((idx >= 0)) {
                context.consumeAttribute(idx);
                return ;
            }
        }

    }

}
