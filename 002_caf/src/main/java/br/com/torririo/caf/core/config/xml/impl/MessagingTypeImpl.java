/*
 * Holds the list of jms entries for a messaging configuration and moves it between objects and XML
 * through the JAXB runtime's serializer and unmarshaller hooks. During unmarshalling, the inner
 * Unmarshaller is a state machine. State 0 waits for a jms element. State 1 is inside it and
 * passes the first recognised attribute or onError child to a spawned JmsTypeImpl handler, whose
 * result is appended to the list. State 2 waits for the closing jms tag and returns to state 0.
 * Serialization walks the same list, so getJms, which hands out that list itself, controls what is
 * written.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.MessagingType;

import com.sun.msv.grammar.Grammar;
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
import java.util.List;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MessagingTypeImpl implements MessagingType, UnmarshallableObject, XMLSerializable, ValidatableObject {
    /**
     * Shared by the unmarshaller, which appends here, and serializeElements, which reads here.
     * Callers get this same object from getJms, so their edits show up in later serialization.
     */
    protected ListImpl _Jms = new ListImpl(new ArrayList());

    public List getJms() {
        return _Jms;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }
    /**
     * Backs getPrimaryInterfaceClass. getPrimaryInterface returns the same class directly.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return MessagingType.class;
    }

    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        // Walks the list by index up to a size read once. For example, with two items where only
        // the first is an Element, the first is written as-is and the second is wrapped in its own
        // jms element.
        int idx = 0;
        int len = _Jms.size();
        do {
            if (idx == len) {
                break ;
            }
            // Both branches cast the item to XMLSerializable, so every list entry must implement
            // it or a ClassCastException is raised.
            if (_Jms.get(idx) instanceof Element) {
                context.childAsElements(((XMLSerializable) _Jms.get(idx)));
                idx += 1;
            } else {
                // item is not an element itself, so wrap it in an element
                context.startElement("", "jms");
                context.childAsAttributes(((XMLSerializable) _Jms.get(idx)));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _Jms.get(idx)));
                context.endElement();
                idx += 1;
            }
        } while (true);
    }

    /**
     * Contributes no attributes of its own. The loop only advances the index, and each item's
     * attributes are written inside its wrapper in serializeElements.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = _Jms.size();
        do {
            if (idx == len) {
                break ;
            }
            idx += 1;
        } while (true);
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = _Jms.size();
        do {
            if (idx == len) {
                break ;
            }
            idx += 1;
        } while (true);
    }

    public Class getPrimaryInterface() {
        return MessagingType.class;
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }
    private final static Grammar schemaFragment = null;

    public class Unmarshaller
        extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "---");
        }

        /**
         * Returns the enclosing instance, so the runtime treats this MessagingTypeImpl as the
         * object being filled.
         */
        protected UnmarshallableObject owner() {
            return MessagingTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    // A jms element pushes its attributes so goto1 can look them up, then enters
                    // state 1. Any other element in state 0 hands control back to the parent
                    // handler.
                    if (("" == ___uri)&&("jms" == ___local)) {
                        context.pushAttributes(__atts);
                        goto1();
                        return ;
                    }
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
                case  1 :
                    if (("" == ___uri)&&("onError" == ___local)) {
                        // The spawned child is told to resume this handler at state 2, which
                        // leaveChild accepts, and its result becomes the next list entry.
                        _Jms.add(((JmsTypeImpl) spawnChildFromEnterElement((JmsTypeImpl.class),2, ___uri, ___local, __atts)));
                        return ;
                    }
                    break;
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
                case  2 :
                    // Popping here balances the push done on entering jms. Returning to state 0
                    // lets another jms element follow.
                    if (("" == ___uri)&&("jms" == ___local)) {
                        context.popAttributes();
                        state = 0;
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
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
                case  1 :
                    // Any of these five attribute names seen in state 1 starts a JmsTypeImpl
                    // child, and all resume at state 2.
                    if (("" == ___uri)&&("context" == ___local)) {
                        _Jms.add(((JmsTypeImpl) spawnChildFromEnterAttribute((JmsTypeImpl.class),2, ___uri, ___local)));
                        return ;
                    }
                    if (("" == ___uri)&&("queueFactory" == ___local)) {
                        _Jms.add(((JmsTypeImpl) spawnChildFromEnterAttribute((JmsTypeImpl.class),2, ___uri, ___local)));
                        return ;
                    }
                    if (("" == ___uri)&&("id" == ___local)) {
                        _Jms.add(((JmsTypeImpl) spawnChildFromEnterAttribute((JmsTypeImpl.class),2, ___uri, ___local)));
                        return ;
                    }
                    if (("" == ___uri)&&("default" == ___local)) {
                        _Jms.add(((JmsTypeImpl) spawnChildFromEnterAttribute((JmsTypeImpl.class),2, ___uri, ___local)));
                        return ;
                    }
                    if (("" == ___uri)&&("queueName" == ___local)) {
                        _Jms.add(((JmsTypeImpl) spawnChildFromEnterAttribute((JmsTypeImpl.class),2, ___uri, ___local)));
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
            }
            super.leaveAttribute(___uri, ___local);
        }

        public void text(String value)
            throws UnreportedException
        {
            // Only state 0 forwards text, to the parent. A RuntimeException raised while handling
            // the text goes to handleUnexpectedTextException instead of propagating.
            try {
                switch (state) {
                    case  0 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        public void leaveChild(int nextState)
            throws UnreportedException
        {
            // State 2 is the only resume point this handler offers a child. Any other value is
            // passed to the superclass.
            switch (nextState) {
                case  2 :
                    state = 2;
                    return ;
            }
            super.leaveChild(nextState);
        }

        private void goto1()
            throws UnreportedException
        {
            // State becomes 1 before any attribute is consumed, matching the state-1 branch of
            // enterAttribute that recognises the same five names.
            state = 1;
            // Checks default, id, queueName, context and queueFactory in that fixed order,
            // consumes only the first one present, then returns. For a jms element with id and
            // context, only id is consumed here. If none is present, the handler stays in state 1
            // and waits for an onError child.
            int idx = (context.getAttribute("", "default"));
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = (context.getAttribute("", "id"));
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = (context.getAttribute("", "queueName"));
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = (context.getAttribute("", "context"));
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = (context.getAttribute("", "queueFactory"));
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

    }

}
