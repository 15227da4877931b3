/*
 * Holds four string settings for a mail listener (SMTP server, subject, sender and body template
 * file) and moves them to and from XML attributes through the JAXB runtime's serializer and
 * unmarshaller interfaces. Serialization writes every field as an attribute with an empty
 * namespace URI and emits no child elements. Reading goes through the inner Unmarshaller, which
 * the runtime gets from getUnmarshaller. That handler is a state machine: it starts an attribute,
 * stores the attribute's text in the matching field, and on the attribute's end returns to state 0
 * through goto0, which consumes a further known attribute if one is still pending. Validation
 * wraps the static schema fragment in a new document declaration.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.MailListenerType;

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

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MailListenerTypeImpl implements MailListenerType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * These fields hold the raw attribute text and stay null until a setter or Unmarshaller.text
     * fills them; text assigns the fields directly and does not go through the setters.
     */
    protected String _SmtpServer;
    protected String _Subject;
    protected String _Sender;
    protected String _BodyTemplateFile;
    /**
     * Handed unchanged to REDocumentDeclaration each time createRawValidator is called.
     */
    private final static Grammar schemaFragment = null;

    /**
     * Returns the public interface class literal, which getPrimaryInterfaceClass reports;
     * getPrimaryInterface returns the same literal directly.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return br.com.torririo.caf.core.config.xml.MailListenerType.class;
    }

    public String getSmtpServer() {
        return _SmtpServer;
    }

    public void setSmtpServer(String value) {
        _SmtpServer = value;
    }

    public String getSubject() {
        return _Subject;
    }

    public void setSubject(String value) {
        _Subject = value;
    }

    public String getSender() {
        return _Sender;
    }

    public void setSender(String value) {
        _Sender = value;
    }

    public String getBodyTemplateFile() {
        return _BodyTemplateFile;
    }

    public void setBodyTemplateFile(String value) {
        _BodyTemplateFile = value;
    }

    /**
     * Each call builds a new handler tied to this instance, so parsed values land in this object's
     * fields.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Left empty because every value of this type is carried as an attribute.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Attributes are written in the fixed order subject, sender, bodyTemplateFile, smtpServer.
        // A failure while writing the text goes to Util.handlePrintConversionException, and
        // endAttribute still runs afterward, so each startAttribute keeps its matching end.
        context.startAttribute("", "subject");
        try {
            context.text(((String) _Subject));
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "sender");
        try {
            context.text(((String) _Sender));
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "bodyTemplateFile");
        try {
            context.text(((String) _BodyTemplateFile));
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "smtpServer");
        try {
            context.text(((String) _SmtpServer));
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * Left empty because serializeAttributes already writes each attribute's text between its
     * start and end.
     */
    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return br.com.torririo.caf.core.config.xml.MailListenerType.class;
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * State machine reading the four attributes: odd states await an
     * attribute's text, even states await the end of that attribute.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {


        /**
         * Passes the unmarshalling context to the base handler, which keeps it in the context
         * field that goto0 reads.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "---------");
        }

        /**
         * Points the field writes and lookups back to the enclosing MailListenerTypeImpl instance.
         */
        protected UnmarshallableObject owner() {
            return MailListenerTypeImpl.this;
        }

        /**
         * In idle state 0 an element start does not belong to this type, so control goes back to
         * the parent handler. Any other state falls through to the base class.
         */
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
            }
            super.leaveElement(___uri, ___local);
        }

        /**
         * Names are compared by reference with ==, so they match only when the caller passes the
         * same String instances as these literals. The states chosen are: subject to 1,
         * bodyTemplateFile to 3, smtpServer to 5, sender to 7. An unknown name in state 0 is
         * handed back to the parent.
         */
        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    if (("" == ___uri)&&("smtpServer" == ___local)) {
                        state = 5;
                        return ;
                    }
                    if (("" == ___uri)&&("subject" == ___local)) {
                        state = 1;
                        return ;
                    }
                    if (("" == ___uri)&&("sender" == ___local)) {
                        state = 7;
                        return ;
                    }
                    if (("" == ___uri)&&("bodyTemplateFile" == ___local)) {
                        state = 3;
                        return ;
                    }
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
            }
            super.enterAttribute(___uri, ___local);
        }

        /**
         * Each even state accepts only the end of the attribute that opened it. For example, in
         * state 2 only leaving "subject" calls goto0; any other name breaks out of the switch and
         * reaches the base class.
         */
        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
                case  2 :
                    if (("" == ___uri)&&("subject" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  4 :
                    if (("" == ___uri)&&("bodyTemplateFile" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  6 :
                    if (("" == ___uri)&&("smtpServer" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  8 :
                    if (("" == ___uri)&&("sender" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
            }
            super.leaveAttribute(___uri, ___local);
        }

        /**
         * Worked trace for subject="Hi": enterAttribute sets state 1, then text stores "Hi" in
         * _Subject and sets state 2, then leaveAttribute calls goto0 and state returns to 0. Text
         * that arrives in an even state matches no case and is dropped.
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
                        try {
                            MailListenerTypeImpl.this._Subject = ((String) value);
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 2;
                        return ;
                    case  3 :
                        try {
                            MailListenerTypeImpl.this._BodyTemplateFile = ((String) value);
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 4;
                        return ;
                    case  5 :
                        try {
                            MailListenerTypeImpl.this._SmtpServer = ((String) value);
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 6;
                        return ;
                    case  7 :
                        try {
                            MailListenerTypeImpl.this._Sender = ((String) value);
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 8;
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Resets to idle state 0 before checking for pending attributes, so a consumed attribute
         * starts from state 0.
         */
        private void goto0()
            throws UnreportedException
        {
            state = 0;
            int idx;
            // getAttribute returns a non-negative index when the attribute is still present. Only
            // the first one found, in the order subject, sender, bodyTemplateFile, smtpServer, is
            // consumed per call. If none is present, the state simply stays 0.
            if ((idx = context.getAttribute("", "subject"))>= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "sender"))>= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "bodyTemplateFile"))>= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "smtpServer"))>= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

    }

}
