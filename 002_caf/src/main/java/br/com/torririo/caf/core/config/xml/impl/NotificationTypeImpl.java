/*
 * Maps a notification configuration element to and from XML. Its only content is a list of SMTP
 * entries, each an SmtpTypeImpl. Unmarshalling runs through the inner Unmarshaller, a state
 * machine driven by SAX-style callbacks: each <smtp> element, with its <server> child or one of
 * four attributes, adds one entry to _Smtp. Serialization walks the same list in order. The list
 * field is the only state the outer object and its unmarshaller share.
 */
package br.com.torririo.caf.core.config.xml.impl;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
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

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NotificationTypeImpl implements br.com.torririo.caf.core.config.xml.NotificationType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Holds one entry per unmarshalled <smtp> element, in document order; the Unmarshaller appends
     * to it and serializeElements reads it, so it must never be null.
     */
    protected ListImpl _Smtp;
    private final static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return br.com.torririo.caf.core.config.xml.NotificationType.class;
    }

    /**
     * Returns the field itself rather than a copy, so changes made by callers show up in later
     * serialization.
     */
    public java.util.List getSmtp() {
        return _Smtp;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new NotificationTypeImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Walks _Smtp by index until i reaches the size. An empty list writes nothing. Each entry is
     * written either as a bare element or wrapped in a <smtp> element.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        final int len = _Smtp.size();
        int i = 0;
        do {
label0:
            {
                if (i == len) {
                    break;
                }
                // An entry that is already a javax.xml.bind.Element writes its own element tag, so
                // only its content is emitted and the loop continues with the next index.
                if (_Smtp.get(i) instanceof Element) {
                    context.childAsElements((XMLSerializable)_Smtp.get(i++));
                    break label0;
                } else {
                    // For any other entry, the code opens <smtp>, writes the entry's attributes,
                    // closes the attribute section, and then writes its child elements. The
                    // SAX-style serializer needs attributes before endAttributes and child content
                    // after it.
                    context.startElement("", "smtp");
                }
                int idx = i;
                context.childAsAttributes((XMLSerializable)_Smtp.get(idx++));
                context.endAttributes();
                context.childAsElements((XMLSerializable)_Smtp.get(i++));
                context.endElement();
            }
        } while (true);
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        _Smtp.size();
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
        _Smtp.size();
    }

    public Class getPrimaryInterface() {
        return br.com.torririo.caf.core.config.xml.NotificationType.class;
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    static  {
        schemaFragment = null;
    }

    /**
     * Builds the list up front so that serializeElements and the unmarshaller's add calls can rely
     * on a non-null list.
     */
    public NotificationTypeImpl() {
        _Smtp = new ListImpl(new ArrayList());
    }

    /**
     * States: 0 waits for <smtp>; 1 is inside <smtp> waiting for a <server> child or a known
     * attribute; 2 has read one SMTP entry and waits for </smtp>; 3 is after </smtp>, where
     * another <smtp> starts again and anything else hands control back to the parent.
     */
    public class Unmarshaller extends ContentHandlerEx
    {

		protected UnmarshallableObject owner() {
            return NotificationTypeImpl.this;
        }

        @Override
		public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (this.state) {
            case 0: // '\0'
                // The == compares references, so a match depends on the context passing in the
                // same interned String instances as these literals.
                if ("" == ___uri && "smtp" == ___local) {
                    context.pushAttributes(__atts);
                    state = 1;
                    // At most one attribute is consumed here, the first present in the order
                    // messaging, simultaneous, id, default. For example, an <smtp> carrying both
                    // id and default consumes only id.
                    int idx = context.getAttribute("", "messaging");
                    if (idx >= 0) {
                        context.consumeAttribute(idx);
                    } else {
                        idx = context.getAttribute("", "simultaneous");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                        } else {
                            idx = context.getAttribute("", "id");
                            if (idx >= 0) {
                                context.consumeAttribute(idx);
                            } else {
                                idx = context.getAttribute("", "default");
                                if (idx >= 0) {
                                    context.consumeAttribute(idx);
                                }
                            }
                        }
                    }
                    return;
                }
                break;

            case 1: // '\001'
                // Hands the <server> subtree to a new SmtpTypeImpl unmarshaller and appends the
                // object it builds. The argument 2 is the state that leaveChild restores when that
                // child finishes.
                if ("" == ___uri && "server" == ___local) {
                    _Smtp.add((br.com.torririo.caf.core.config.xml.impl.SmtpTypeImpl)spawnChildFromEnterElement(br.com.torririo.caf.core.config.xml.impl.SmtpTypeImpl.class, 2, ___uri, ___local, __atts));
                    return;
                }
                break;

            // After </smtp>, the same <smtp> handling as state 0 repeats, which is what lets the
            // list hold several entries.
            case 3: // '\003'
                if ("" == ___uri && "smtp" == ___local) {
                    context.pushAttributes(__atts);
                    state = 1;
                    int idx = context.getAttribute("", "messaging");
                    if (idx >= 0) {
                        context.consumeAttribute(idx);
                    } else {
                        idx = context.getAttribute("", "simultaneous");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                        } else {
                            idx = context.getAttribute("", "id");
                            if (idx >= 0) {
                                context.consumeAttribute(idx);
                            } else {
                                idx = context.getAttribute("", "default");
                                if (idx >= 0) {
                                    context.consumeAttribute(idx);
                                }
                            }
                        }
                    }
                    return;
                }
                // Any element other than <smtp> in state 3 ends this object, and the event is
                // replayed to the parent handler.
                revertToParentFromEnterElement(___uri, ___local, __atts);
                return;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        @Override
		public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (this.state) {
            case 2: // '\002'
                // Pops the attributes pushed on entering <smtp>, keeping the context's attribute
                // stack balanced, and moves to the state that accepts another <smtp> or ends the
                // object.
                if ("" == ___uri && "smtp" == ___local) {
                    context.popAttributes();
                    state = 3;
                    return;
                }
                break;

            case 3: // '\003'
                revertToParentFromLeaveElement(___uri, ___local);
                return;
            }
            super.leaveElement(___uri, ___local);
        }

        @Override
		public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (this.state) {
            case 1: // '\001'
                // In state 1, each of the four attribute names starts an SmtpTypeImpl child from
                // the attribute event. Like the <server> branch, it appends the result and resumes
                // in state 2.
                if ("" == ___uri && "default" == ___local) {
                    _Smtp.add((br.com.torririo.caf.core.config.xml.impl.SmtpTypeImpl)spawnChildFromEnterAttribute(br.com.torririo.caf.core.config.xml.impl.SmtpTypeImpl.class, 2, ___uri, ___local));
                    return;
                }
                if ("" == ___uri && "messaging" == ___local) {
                    _Smtp.add((br.com.torririo.caf.core.config.xml.impl.SmtpTypeImpl)spawnChildFromEnterAttribute(br.com.torririo.caf.core.config.xml.impl.SmtpTypeImpl.class, 2, ___uri, ___local));
                    return;
                }
                if ("" == ___uri && "id" == ___local) {
                    _Smtp.add((br.com.torririo.caf.core.config.xml.impl.SmtpTypeImpl)spawnChildFromEnterAttribute(br.com.torririo.caf.core.config.xml.impl.SmtpTypeImpl.class, 2, ___uri, ___local));
                    return;
                }
                if ("" == ___uri && "simultaneous" == ___local) {
                    _Smtp.add((br.com.torririo.caf.core.config.xml.impl.SmtpTypeImpl)spawnChildFromEnterAttribute(br.com.torririo.caf.core.config.xml.impl.SmtpTypeImpl.class, 2, ___uri, ___local));
                    return;
                }
                break;

            case 3: // '\003'
                revertToParentFromEnterAttribute(___uri, ___local);
                return;
            }
            super.enterAttribute(___uri, ___local);
        }

        @Override
		public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (this.state) {
            case 3: // '\003'
                revertToParentFromLeaveAttribute(___uri, ___local);
                return;
            }
            super.leaveAttribute(___uri, ___local);
        }

		/**
		 * Only state 3 passes text on to the parent; text in every other state is dropped. A
		 * RuntimeException raised while the parent handles it goes to
		 * handleUnexpectedTextException.
		 */
		public void text(String value)
            throws UnreportedException
        {
            try {
                switch (this.state) {
                case 3: // '\003'
                    revertToParentFromText(value);
                    break;
                }
                return;
            }
            catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        @Override
		public void leaveChild(int nextState)
            throws UnreportedException
        {
            // Called when a spawned SmtpTypeImpl unmarshaller finishes. Only next state 2 is
            // handled here; other values fall through to the base class.
            switch (nextState) {
            case 2: // '\002'
                state = 2;
                return;
            }
            super.leaveChild(nextState);
        }

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }
    }

}
