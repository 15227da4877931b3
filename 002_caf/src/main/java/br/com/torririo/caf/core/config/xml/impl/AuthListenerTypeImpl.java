/*
 * Holds one auth listener entry, a string from the "impl" attribute and a list of nested params,
 * and converts it to and from XML. Serialization writes "impl" as an attribute, then writes each
 * list item either as its own element or wrapped in a "param" element. The inner Unmarshaller is a
 * state machine fed by SAX-style callbacks and writes parsed values straight into the enclosing
 * object's fields. State 0 is the start, states 1 and 2 track the impl attribute's text, and
 * states 3 and 4 track a param child handled by a spawned ParamTypeImpl.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.AuthListenerType;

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

public class AuthListenerTypeImpl implements AuthListenerType, UnmarshallableObject, XMLSerializable, ValidatableObject {


    //  Implementation of the "AuthListenerType" interface

    protected ListImpl _Param = new ListImpl(new ArrayList());
    /**
     * Value of the "impl" attribute; it stays null until it is set or unmarshalled.
     */
    protected java.lang.String _Impl;

    /**
     * Supplies the interface class that getPrimaryInterfaceClass reports.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return AuthListenerType.class;
    }

    /**
     * Returns the stored list itself, so callers add or remove params by editing the returned
     * list.
     */
    public List getParam() {
        return _Param;
    }

    public java.lang.String getImpl() {
        return _Impl;
    }

    public void setImpl(java.lang.String value) {
        _Impl = value;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    public void serializeElements(XMLSerializer context)
			throws SAXException {
		// prepare variables
		int idx = 0;
		int len = _Param.size();

		// serialize _Param
		for (;;) {
			if (idx == len) {
				break;
			}
			// Items that are Element instances write their own tag; any other item gets a "param"
			// wrapper. Every item must implement XMLSerializable, or the cast throws
			// ClassCastException.
			if (_Param.get(idx) instanceof Element) {
				context.childAsElements((XMLSerializable) _Param.get(idx++));
			} else {
				// wrap the item in a "param" element
				context.startElement("", "param");

				// The copy lets the same item be written twice, first for attributes and then for
				// content, while idx advances only once. For example, with two wrapped items idx
				// goes 0, 1, 2, and the loop stops when it equals len 2.
				int attIdx = idx;
				context.childAsAttributes((XMLSerializable) _Param.get(attIdx++));
				context.endAttributes();

				context.childAsElements((XMLSerializable) _Param.get(idx++));
				context.endElement();
			}
		}
    }
    public void serializeAttributes(XMLSerializer context)
			throws SAXException {
		// prepare variables
		int idx = 0;
		int len = _Param.size();

		// serialize _Impl
		context.startAttribute("", "impl");
		try {
			context.text(_Impl);
		} catch (Exception e) {
			// Conversion failures are passed to the shared handler instead of leaving this method
			// directly.
			Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
    }
    /**
     * Writes no attribute bodies of its own; attributes are fully written by serializeAttributes.
     */
    public void serializeAttributeBodies(XMLSerializer context)
			throws SAXException {
		// prepare variables
		int idx = 0;
		int len = _Param.size();
    }
    public Class getPrimaryInterface() {
        return AuthListenerType.class;
    }


    //  Validator

    private final static Grammar schemaFragment = null;
    /**
     * Wraps the static schemaFragment grammar in a regular-expression-based document declaration.
     */
    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }


    //  Unmarshaller implementation

    
    public class Unmarshaller
        extends ContentHandlerEx
    {
        
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----");
        }
        
        /**
         * Returning the enclosing instance is what makes parsed values land in its _Impl and
         * _Param fields.
         */
        protected UnmarshallableObject owner() {
            return AuthListenerTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    // Names are compared by reference, so a match needs the context to pass
                    // interned strings.
                    if (("" == ___uri)&&("param" == ___local)) {
                        // The attributes are pushed so that startParam can find and consume "name"
                        // or "value" on the param element.
                        context.pushAttributes(__atts);
                        startParam();
                        return ;
                    }
                    // Any other element in state 0 ends this object, and the event goes back to
                    // the parent handler.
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
            switch (state) {
                case  0 :
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
                // State 4 is set by leaveChild after the ParamTypeImpl child finishes. Closing
                // "param" pops its attributes and returns to state 0, ready for another param.
                case  4 :
                    if (("" == ___uri)&&("param" == ___local)) {
                        context.popAttributes();
                        returnToStart();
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
                    if (("" == ___uri)&&("impl" == ___local)) {
                        // The next text event is taken as the impl value.
                        state = 1;
                        return ;
                    }
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
                case  3 :
                    if (("" == ___uri)&&("value" == ___local)) {
                        // Either attribute spawns a ParamTypeImpl that handles the event and
                        // resumes this handler at state 4. The new child is appended to the list
                        // at once.
                        _Param.add(((ParamTypeImpl) spawnChildFromEnterAttribute((ParamTypeImpl.class), 4, ___uri, ___local)));
                        return ;
                    }
                    if (("" == ___uri)&&("name" == ___local)) {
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
            switch (state) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
                case  2 :
                    // State 2 means the impl text was read; leaving the attribute goes back to
                    // state 0.
                    if (("" == ___uri)&&("impl" == ___local)) {
                        returnToStart();
                        return ;
                    }
                    break;
            }
            super.leaveAttribute(___uri, ___local);
        }

        public void text(String value)
            throws UnreportedException
        {
            try {
                switch (state) {
                    case  0 :
                        revertToParentFromText(value);
                        return ;
                    case  1 :
                        try {
                            _Impl = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        // Moves to state 2 to wait for the end of the impl attribute; any further
                        // text falls through without being stored.
                        state = 2;
                        return ;
                }
            } catch (RuntimeException e) {
                // Runtime failures while handling text are reported through
                // handleUnexpectedTextException along with the offending value.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Only the child's resume state 4 is handled here; every other state goes to the
         * superclass.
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
         * Resets to state 0, then passes a pending "impl" attribute, if one is present, to
         * consumeAttribute so that it goes through the attribute states.
         */
        private void returnToStart()
            throws UnreportedException
        {
            int $ai;
            state = 0;
            $ai = context.getAttribute("", "impl");
            if ($ai >= 0) {
                context.consumeAttribute($ai);
                return ;
            }
        }

        /**
         * Enters state 3 and consumes "name" first, or "value" if "name" is absent. Only the first
         * one found is consumed here. If neither is present, nothing is consumed and the state
         * stays 3.
         */
        private void startParam()
            throws UnreportedException
        {
            int $ai;
            state = 3;
            $ai = context.getAttribute("", "name");
            if ($ai >= 0) {
                context.consumeAttribute($ai);
                return ;
            }
            $ai = context.getAttribute("", "value");
            if ($ai >= 0) {
                context.consumeAttribute($ai);
                return ;
            }
        }

    }

}
