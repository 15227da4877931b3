/*
 * Holds one JMS configuration entry: five string attributes (context, queueName, default,
 * queueFactory, id) and a list of onError children. Serialization writes the attributes first and
 * then each onError entry as a nested element. The inner Unmarshaller is a state machine driven by
 * SAX-style callbacks. State 0 is the resting state inside the element. Each attribute moves
 * through a text-waiting state and an end-waiting state and then returns to 0. An onError element
 * goes through states 11 and 12 while an OnErrorTypeImpl child parses it.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.JmsType;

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

public class JmsTypeImpl implements JmsType , UnmarshallableObject , XMLSerializable , ValidatableObject
{

    protected String _Context;
    protected String _QueueName;
    protected String _Default;
    /**
     * Starts as an empty list, so getOnError never returns null on a new instance.
     */
    protected ListImpl _OnError = new ListImpl(new ArrayList());
    protected String _QueueFactory;
    protected String _Id;
    /**
     * Static holder for the JAXB primary interface; getPrimaryInterfaceClass returns its value and
     * getPrimaryInterface returns the same class directly.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return JmsType.class;
    }

    public String getContext() {
        return _Context;
    }

    public void setContext(String value) {
        _Context = value;
    }

    public String getQueueName() {
        return _QueueName;
    }

    public void setQueueName(String value) {
        _QueueName = value;
    }

    public String getDefault() {
        return _Default;
    }

    public void setDefault(String value) {
        _Default = value;
    }

    /**
     * Returns the field itself, not a copy, so adding to or removing from the result changes what
     * this object serializes.
     */
    public List getOnError() {
        return _OnError;
    }

    public String getQueueFactory() {
        return _QueueFactory;
    }

    public void setQueueFactory(String value) {
        _QueueFactory = value;
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new JmsTypeImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Walks _OnError by index; each branch advances idx by exactly one, so the loop ends when idx
     * reaches the size read at entry.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = _OnError.size();

        while (idx!= len) {
            // An item that is already an Element writes its own element tag; any other item gets
            // wrapped in a generated onError element.
            if (_OnError.get(idx) instanceof Element) {
                context.childAsElements(((XMLSerializable) _OnError.get(idx ++)));
            } else {
                context.startElement("", "onError");
                // idx1 is a copy so the attribute pass and the child-element pass both read the
                // same item while idx moves forward only once. For example, two plain
                // OnErrorTypeImpl items produce two onError elements, each written as attributes,
                // then endAttributes, then children.
                int idx1 = idx;
                context.childAsAttributes(((XMLSerializable) _OnError.get(idx1 ++)));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _OnError.get(idx ++)));
                context.endElement();
            }
        }
    }

    /**
     * Only default is optional and is skipped when null; id, queueName, context and queueFactory
     * are always started and written whatever their values.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = _OnError.size();

        if (_Default!= null) {
            context.startAttribute("", "default");
            try {
                context.text(_Default);
            } catch (Exception e) {
                // A failure while printing the value is passed to the JAXB utility instead of
                // escaping, and then the attribute is still closed.
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        context.startAttribute("", "id");
        try {
            context.text(_Id);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "queueName");
        try {
            context.text(_QueueName);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "context");
        try {
            context.text(_Context);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "queueFactory");
        try {
            context.text(_QueueFactory);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = _OnError.size();

    }

    public Class getPrimaryInterface() {
        return JmsType.class;
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    private static final Grammar schemaFragment = null;

    // State machine that fills this object's fields from SAX events.
    public class Unmarshaller
        extends ContentHandlerEx
    {


        /**
         * The string handed to the superclass is passed through unchanged.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------");
        }

        protected UnmarshallableObject owner() {
            return JmsTypeImpl.this;
        }

        /**
         * Names are compared with ==, which tests identity, so a match needs the incoming name
         * strings to be the same instances as these interned literals.
         */
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
            case  0:
                // Only an onError element in the empty namespace is accepted at the resting state;
                // its attributes are pushed so moveToState11 can look up holdTime.
                if (("" == ___uri)&&("onError" == ___local)) {
                    context.pushAttributes(__atts);
                    moveToState11();
                    return ;
                }
                // Any other element means this object's content is over, so control goes back to
                // the parent handler.
                revertToParentFromEnterElement(___uri, ___local, __atts);
                return ;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
            case  0:
                revertToParentFromLeaveElement(___uri, ___local);
                return ;
            case  12:
                // Closing onError pops the attributes pushed in enterElement before returning to
                // state 0, keeping the push and pop balanced.
                if (("" == ___uri)&&("onError" == ___local)) {
                    context.popAttributes();
                    moveToState0();
                    return ;
                }
                break;
            }
            super.leaveElement(___uri, ___local);
        }

        /**
         * At state 0 each known attribute jumps to its own odd text-waiting state (context 1,
         * default 3, id 5, queueFactory 7, queueName 9); leaveAttribute then expects the matching
         * even state.
         */
        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
            case  0:
                if (("" == ___uri)&&("context" == ___local)) {
                    state = 1;
                    return ;
                }
                if (("" == ___uri)&&("queueFactory" == ___local)) {
                    state = 7;
                    return ;
                }
                if (("" == ___uri)&&("id" == ___local)) {
                    state = 5;
                    return ;
                }
                if (("" == ___uri)&&("default" == ___local)) {
                    state = 3;
                    return ;
                }
                if (("" == ___uri)&&("queueName" == ___local)) {
                    state = 9;
                    return ;
                }
                revertToParentFromEnterAttribute(___uri, ___local);
                return ;
            case  11:
                // holdTime starts a new OnErrorTypeImpl, which is appended to _OnError
                // immediately. The child is told to resume this handler at state 12 when it
                // finishes. Inside onError, only this attribute is handled here.
                if (("" == ___uri)&&("holdTime" == ___local)) {
                    JmsTypeImpl.this._OnError.add(((OnErrorTypeImpl) spawnChildFromEnterAttribute(OnErrorTypeImpl.class, 12, ___uri, ___local)));
                    return ;
                }
                break;
            }
            super.enterAttribute(___uri, ___local);
        }

        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            // Each even state only accepts the end of the attribute that led to it; a mismatched
            // name falls through to the superclass.
            switch (state) {
            case  0:
                revertToParentFromLeaveAttribute(___uri, ___local);
                return ;
            case  2:
                if (("" == ___uri)&&("context" == ___local)) {
                    moveToState0();
                    return ;
                }
                break;
            case  4:
                if (("" == ___uri)&&("default" == ___local)) {
                    moveToState0();
                    return ;
                }
                break;
            case  6:
                if (("" == ___uri)&&("id" == ___local)) {
                    moveToState0();
                    return ;
                }
                break;
            case  8:
                if (("" == ___uri)&&("queueFactory" == ___local)) {
                    moveToState0();
                    return ;
                }
                break;
            case  10:
                if (("" == ___uri)&&("queueName" == ___local)) {
                    moveToState0();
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
                // The value is stored as the raw string with no conversion. After storing it, the
                // state moves to the next even number, so a second text event for the same
                // attribute is not stored.
                switch (state) {
                case  0:
                    revertToParentFromText(value);
                    return ;
                case  1:
                    try {
                        JmsTypeImpl.this._Context = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 2;
                    return ;
                case  3:
                    try {
                        JmsTypeImpl.this._Default = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 4;
                    return ;
                case  5:
                    try {
                        JmsTypeImpl.this._Id = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 6;
                    return ;
                case  7:
                    try {
                        JmsTypeImpl.this._QueueFactory = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 8;
                    return ;
                case  9:
                    try {
                        JmsTypeImpl.this._QueueName = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 10;
                    return ;
                }
            } catch (RuntimeException e) {
                // Any runtime failure while handling the text is reported through the superclass
                // together with the offending value.
                handleUnexpectedTextException(value, e);
            }
        }

        public void leaveChild(int nextState)
            throws UnreportedException
        {
            // Only 12 is a resume state this handler gives to children; any other value is left to
            // the superclass.
            switch (nextState) {
            case  12:
                state = 12;
                return ;
            }
            super.leaveChild(nextState);
        }

        /**
         * Enters the onError state and, if a holdTime attribute is pending, consumes it so the
         * child spawn in enterAttribute can happen.
         */
        private void moveToState11()
            throws UnreportedException
        {
            int idx;
            state = 11;
            if ((idx = context.getAttribute("", "holdTime"))>= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

        /**
         * Resets to state 0 and consumes at most one pending attribute, in the order default, id,
         * queueName, context, queueFactory. Since leaveAttribute calls back here after each
         * attribute ends, the next pending one is picked up on the following pass. For an element
         * with id and queueName, the first call takes id, and the call after id ends takes
         * queueName.
         */
        private void moveToState0()
            throws UnreportedException
        {
            int idx;
            state = 0;
            if ((idx = context.getAttribute("", "default"))>= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "id"))>= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "queueName"))>= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "context"))>= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "queueFactory"))>= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

    }

}
