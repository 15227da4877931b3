/*
 * Binds an smtp configuration element to Java fields and back: the optional attributes messaging,
 * simultaneous and default, the attribute id, and a list of nested server entries. The inner
 * Unmarshaller is a state machine driven by SAX-style callbacks. Attributes move it from state 0
 * into an awaiting-text state and then back through goto0. A server element moves it through
 * states 1, 2 and 3 while a ServerTypeImpl child fills one list entry. For output,
 * serializeAttributes writes the attributes first and serializeElements then writes one server
 * element per list entry.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.SmtpType;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.DatatypeConverterImpl;
import com.sun.xml.bind.WhiteSpaceProcessor;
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

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SmtpTypeImpl
    implements SmtpType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Stays null until set or parsed, so the serializer can tell an absent simultaneous attribute
     * from an explicit one.
     */
    protected BigInteger _Simultaneous;
    protected String _Messaging;
    /**
     * Holds ServerTypeImpl instances added during unmarshalling, in document order, and is what
     * serializeElements walks.
     */
    protected ListImpl _Server = new ListImpl(new ArrayList());
    protected String _Default;
    protected String _Id;
    private final static Grammar schemaFragment = null;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return SmtpType.class;
    }

    /**
     * When no simultaneous value was parsed or set, the getter returns 10 without storing it. A
     * null field therefore still reads as 10 but is left out by serializeAttributes.
     */
    public BigInteger getSimultaneous() {
        if (_Simultaneous == null) {
            return DatatypeConverter.parseInteger(WhiteSpaceProcessor.collapse(DatatypeConverterImpl.installHook("10")));
        } else {
            return _Simultaneous;
        }
    }

    public void setSimultaneous(BigInteger value) {
        _Simultaneous = value;
    }

    public String getMessaging() {
        return _Messaging;
    }

    public void setMessaging(String value) {
        _Messaging = value;
    }

    /**
     * Returns the field itself rather than a copy, so adding or removing entries through this list
     * changes what is serialized.
     */
    public List getServer() {
        return _Server;
    }

    public String getDefault() {
        return _Default;
    }

    public void setDefault(String value) {
        _Default = value;
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new SmtpTypeImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        // Each pass moves idx forward by exactly one, so the loop stops when idx reaches the size
        // read before the loop.
        int idx = 0;
        int len = (_Server.size());
        while (idx!= len) {
            // An entry that is already an Element writes its own tag. Any other entry is wrapped
            // here in a server tag with its attributes and content.
            if ((_Server.get(idx))instanceof Element) {
                context.childAsElements(((XMLSerializable)(_Server.get(idx++))));
                continue;
            } else {
                context.startElement("", "server");
                {
                    int idx_2 = idx;
                    context.childAsAttributes(((XMLSerializable)(_Server.get(idx_2++))));
                }
                context.endAttributes();
                context.childAsElements(((XMLSerializable)(_Server.get(idx++))));
                context.endElement();
            }
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (_Server.size());
        // Attributes are written in the order messaging, simultaneous, id, default, each only when
        // non-null.
        if (_Messaging!= null) {
            context.startAttribute("", "messaging");
            try {
                context.text(_Messaging);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Simultaneous!= null) {
            context.startAttribute("", "simultaneous");
            try {
                // Converts the BigInteger to its lexical form. A failure here is reported through
                // the conversion handler instead of stopping serialization.
                context.text(DatatypeConverter.printInteger(_Simultaneous));
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Unlike the other three attributes, id is written even when the field is null.
        context.startAttribute("", "id");
        try {
            context.text(_Id);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        if (_Default!= null) {
            context.startAttribute("", "default");
            try {
                context.text(_Default);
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
        int len = (_Server.size());
    }

    public Class getPrimaryInterface() {
        return SmtpType.class;
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Tracks its position in the inherited state field. State 0 means inside smtp attributes, 1
     * inside a server start tag, 2 back from the server child, and 3 after a complete server
     * element. States 4, 6, 8 and 10 wait for attribute text, and 5, 7, 9 and 11 wait for the
     * attribute's end.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "------------");
        }

        protected UnmarshallableObject owner() {
            return SmtpTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            STATE:
            while (true) {
                switch (state) {
                    case  0 :
                        // A server element may start straight from the attribute state 0. Its
                        // attributes are pushed so that goto1 can look up name among them.
                        if (("" == ___uri)&&("server" == ___local)) {
                            context.pushAttributes(__atts);
                            goto1();
                            return ;
                        }
                        break;
                    case  3 :
                        // From state 3 a further server element repeats the same path. Any other
                        // element ends this object and hands the event to the parent handler.
                        if (("" == ___uri)&&("server" == ___local)) {
                            context.pushAttributes(__atts);
                            goto1();
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, __atts);
                        return ;
                }
                break;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            STATE:
            while (true) {
                switch (state) {
                    case  2 :
                        // Closing server after its child has returned in state 2 restores the
                        // outer attribute set and moves to state 3.
                        if (("" == ___uri)&&("server" == ___local)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local);
                        return ;
                }
                break;
            }
            super.leaveElement(___uri, ___local);
        }

        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            STATE:
            while (true) {
                switch (state) {
                    case  0 :
                        // Each known attribute name selects its own waiting state, for example
                        // messaging goes to 4, so the text callback knows which field to fill.
                        if (("" == ___uri)&&("default" == ___local)) {
                            state = 6;
                            return ;
                        }
                        if (("" == ___uri)&&("messaging" == ___local)) {
                            state = 4;
                            return ;
                        }
                        if (("" == ___uri)&&("id" == ___local)) {
                            state = 10;
                            return ;
                        }
                        if (("" == ___uri)&&("simultaneous" == ___local)) {
                            state = 8;
                            return ;
                        }
                        break;
                    case  1 :
                        // The name attribute of a server element starts a ServerTypeImpl child
                        // handler that returns with state 2. The child object is appended to
                        // _Server at once, before its content is read.
                        if (("" == ___uri)&&("name" == ___local)) {
                            _Server.add(((ServerTypeImpl) spawnChildFromEnterAttribute(ServerTypeImpl.class, 2, ___uri, ___local)));
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local);
                        return ;
                }
                break;
            }
            super.enterAttribute(___uri, ___local);
        }

        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            STATE:
            while (true) {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local);
                        return ;
                    case  5 :
                        // The matching attribute end calls goto0 instead of just resetting the
                        // state, so any attribute still unconsumed is processed next.
                        if (("" == ___uri)&&("messaging" == ___local)) {
                            goto0();
                            return ;
                        }
                        break;
                    case  7 :
                        if (("" == ___uri)&&("default" == ___local)) {
                            goto0();
                            return ;
                        }
                        break;
                    case  9 :
                        if (("" == ___uri)&&("simultaneous" == ___local)) {
                            goto0();
                            return ;
                        }
                        break;
                    case  11 :
                        if (("" == ___uri)&&("id" == ___local)) {
                            goto0();
                            return ;
                        }
                        break;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local);
        }

        public void text(String text)
            throws UnreportedException
        {
            try {
                STATE:
                while (true) {
                    switch (state) {
                        case  3 :
                            revertToParentFromText(text);
                            return ;
                        // Plain string attributes are stored as given. The state then moves to the
                        // matching end-waiting state, for example 4 to 5.
                        case  4 :
                            try {
                                _Messaging = ((String) text);
                            } catch (Exception e) {
                                handleParseConversionException(e);
                            }
                            state = 5;
                            return ;
                        case  6 :
                            try {
                                _Default = ((String) text);
                            } catch (Exception e) {
                                handleParseConversionException(e);
                            }
                            state = 7;
                            return ;
                        case  8 :
                            try {
                                // The simultaneous text has its whitespace collapsed before
                                // parsing, so " 25 " becomes 25. A parse failure goes to
                                // handleParseConversionException and the state still advances to
                                // 9.
                                _Simultaneous = DatatypeConverter.parseInteger(WhiteSpaceProcessor.collapse(text));
                            } catch (Exception e) {
                                handleParseConversionException(e);
                            }
                            state = 9;
                            return ;
                        case  10 :
                            try {
                                _Id = ((String) text);
                            } catch (Exception e) {
                                handleParseConversionException(e);
                            }
                            state = 11;
                            return ;
                        // Text arriving in any other state is ignored and the method simply
                        // returns.
                        default:
                            break STATE;
                    }
                }
                return ;
            } catch (RuntimeException e) {
                handleUnexpectedTextException(text, e);
            }
        }

        public void leaveChild(int nextState)
            throws UnreportedException
        {
            STATE:
            while (true) {
                // Only return state 2, from the server child, is handled here. Any other value
                // goes to the base class.
                switch (nextState) {
                    case  2 :
                        state = 2;
                        return ;
                    default:
                        break STATE;
                }
            }
            super.leaveChild(nextState);
        }

        /**
         * Resets to state 0 and consumes at most one remaining attribute per call, checking
         * messaging, simultaneous, id and default in that order. Each attribute's leaveAttribute
         * calls goto0 again, so the attributes are drained one at a time until none is found.
         */
        private void goto0()
            throws UnreportedException
        {
            state = 0;
            int idx;
            idx = context.getAttribute("", "messaging");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "simultaneous");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "id");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "default");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

        /**
         * Enters state 1 and consumes the pushed name attribute if it is present, which leads to
         * the child being spawned in enterAttribute. Without a name attribute the state stays at
         * 1.
         */
        private void goto1()
            throws UnreportedException
        {
            state = 1;
            int idx;
            idx = context.getAttribute("", "name");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

    }

}
