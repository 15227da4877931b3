/*
 * Binds the root caf-config element, with no namespace, by reusing CafConfigImpl for all of its
 * attributes and child content. Serialization wraps the inherited attribute and element output
 * between a caf-config start tag and end tag. Unmarshalling runs through the inner Unmarshaller, a
 * state machine driven by the inherited field state. State 0 waits for the caf-config start tag, 1
 * is just inside it, 2 follows the inherited content, and 3 follows the end tag, where every event
 * goes back to the parent handler. Each recognised attribute or child seen in state 1 is handed to
 * a new CafConfigImpl.Unmarshaller, and the 2 passed with it is the state this handler resumes in
 * through leaveChild.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.CafConfigElement;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.RIElement;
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

/**
 * Adds only the element name and the unmarshalling and serialization plumbing; all configuration
 * values live in CafConfigImpl.
 */
public class CafConfigElementImpl
    extends br.com.torririo.caf.core.config.xml.impl.CafConfigImpl
    implements br.com.torririo.caf.core.config.xml.CafConfigElement, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * An empty string means the element is in no namespace, matching the "" URI checks made by the
     * Unmarshaller.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    /**
     * Must stay equal to the tag name written by serializeElements and matched in enterElement and
     * leaveElement, or reading and writing would disagree.
     */
    public String ____jaxb_ri____getLocalName() {
        return "caf-config";
    }

    /**
     * Both getPrimaryInterfaceClass and getPrimaryInterface report CafConfigElement, so the two
     * stay consistent.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return CafConfigElement.class;
    }

    /**
     * A new handler is created per call; it writes into this instance through owner(), so one
     * instance receives the results of one parse.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new CafConfigElementImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return (PRIMARY_INTERFACE_CLASS());
    }

    /**
     * Writes the whole element by itself: the start tag, the inherited attributes, the attribute
     * close, the inherited children, and then the end tag.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "caf-config");
        // Attributes must be emitted after startElement and before endAttributes, because once
        // endAttributes runs, only child content can follow.
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElements(context);
        context.endElement();
    }

    /**
     * Left empty because the inherited attributes are already written inside serializeElements;
     * writing them here too would put them out twice.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * No attribute carries its own body here, so nothing is written.
     */
    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (CafConfigElement.class);
    }

    private final static Grammar schemaFragment = null;

    /**
     * Builds a validator from the class-level grammar held in schemaFragment.
     */
    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Inner class, so each handler is bound to the enclosing CafConfigElementImpl that created it.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Gives the inherited spawn and revert helpers the object being filled, which is the
         * enclosing instance.
         */
        protected UnmarshallableObject owner() {
            return (CafConfigElementImpl.this);
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            // Any state/element pair not matched below falls through to the superclass call at the
            // end.
            switch (state) {
                case  0 :
                    // On the opening tag, the attributes are pushed so they can be looked up and
                    // consumed while in state 1; they are popped again when the tag closes in
                    // state 2.
                    if (("" == ___uri)&&("caf-config" == ___local)) {
                        context.pushAttributes(__atts);
                        enterCafConfig();
                        return ;
                    }
                    break;
                // In state 1, each of the fourteen recognised child names is handed to the
                // CafConfigImpl handler in the same way.
                case  1 :
                    if (("" == ___uri)&&("wizard" == ___local)) {
                        spawnSuperClassFromEnterElement((new br.com.torririo.caf.core.config.xml.impl.CafConfigImpl.Unmarshaller(context)), 2, ___uri, ___local, __atts);
                        return ;
                    }
                    if (("" == ___uri)&&("notification" == ___local)) {
                        spawnSuperClassFromEnterElement((new br.com.torririo.caf.core.config.xml.impl.CafConfigImpl.Unmarshaller(context)), 2, ___uri, ___local, __atts);
                        return ;
                    }
                    if (("" == ___uri)&&("jobscheduler" == ___local)) {
                        spawnSuperClassFromEnterElement((new br.com.torririo.caf.core.config.xml.impl.CafConfigImpl.Unmarshaller(context)), 2, ___uri, ___local, __atts);
                        return ;
                    }
                    if (("" == ___uri)&&("i18n" == ___local)) {
                        spawnSuperClassFromEnterElement((new br.com.torririo.caf.core.config.xml.impl.CafConfigImpl.Unmarshaller(context)), 2, ___uri, ___local, __atts);
                        return ;
                    }
                    if (("" == ___uri)&&("log" == ___local)) {
                        spawnSuperClassFromEnterElement((new br.com.torririo.caf.core.config.xml.impl.CafConfigImpl.Unmarshaller(context)), 2, ___uri, ___local, __atts);
                        return ;
                    }
                    if (("" == ___uri)&&("security" == ___local)) {
                        spawnSuperClassFromEnterElement((new br.com.torririo.caf.core.config.xml.impl.CafConfigImpl.Unmarshaller(context)), 2, ___uri, ___local, __atts);
                        return ;
                    }
                    if (("" == ___uri)&&("database" == ___local)) {
                        spawnSuperClassFromEnterElement((new br.com.torririo.caf.core.config.xml.impl.CafConfigImpl.Unmarshaller(context)), 2, ___uri, ___local, __atts);
                        return ;
                    }
                    if (("" == ___uri)&&("messaging" == ___local)) {
                        spawnSuperClassFromEnterElement((new br.com.torririo.caf.core.config.xml.impl.CafConfigImpl.Unmarshaller(context)), 2, ___uri, ___local, __atts);
                        return ;
                    }
                    if (("" == ___uri)&&("quickreport" == ___local)) {
                        spawnSuperClassFromEnterElement((new br.com.torririo.caf.core.config.xml.impl.CafConfigImpl.Unmarshaller(context)), 2, ___uri, ___local, __atts);
                        return ;
                    }
                    if (("" == ___uri)&&("paging" == ___local)) {
                        spawnSuperClassFromEnterElement((new br.com.torririo.caf.core.config.xml.impl.CafConfigImpl.Unmarshaller(context)), 2, ___uri, ___local, __atts);
                        return ;
                    }
                    if (("" == ___uri)&&("auditorshipTrack" == ___local)) {
                        spawnSuperClassFromEnterElement((new br.com.torririo.caf.core.config.xml.impl.CafConfigImpl.Unmarshaller(context)), 2, ___uri, ___local, __atts);
                        return ;
                    }
                    if (("" == ___uri)&&("console" == ___local)) {
                        spawnSuperClassFromEnterElement((new br.com.torririo.caf.core.config.xml.impl.CafConfigImpl.Unmarshaller(context)), 2, ___uri, ___local, __atts);
                        return ;
                    }
                    if (("" == ___uri)&&("naming" == ___local)) {
                        spawnSuperClassFromEnterElement((new br.com.torririo.caf.core.config.xml.impl.CafConfigImpl.Unmarshaller(context)), 2, ___uri, ___local, __atts);
                        return ;
                    }
                    if (("" == ___uri)&&("interceptingFilter" == ___local)) {
                        spawnSuperClassFromEnterElement((new br.com.torririo.caf.core.config.xml.impl.CafConfigImpl.Unmarshaller(context)), 2, ___uri, ___local, __atts);
                        return ;
                    }
                    break;
                // Once the element is finished, events belong to the enclosing content, so control
                // returns to the parent handler.
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
                default:
                    break;
            }
            // Reached for elements not expected in the current state, such as a non-caf-config tag
            // in state 0.
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  1 :
                    // A caf-config that closes while still in state 1 has no children or
                    // attributes left, yet the CafConfigImpl handler is still started so that it
                    // can take the empty content.
                    if (("" == ___uri)&&("caf-config" == ___local)) {
                        spawnSuperClassFromLeaveElement((new br.com.torririo.caf.core.config.xml.impl.CafConfigImpl.Unmarshaller(context)), 2, ___uri, ___local);
                        return ;
                    }
                    break;
                // State 2 is reached only through leaveChild(2), after the inherited handler has
                // finished.
                case  2 :
                    if (("" == ___uri)&&("caf-config" == ___local)) {
                        // Balances the pushAttributes call made when the tag opened; the element
                        // is then complete.
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
                default:
                    break;
            }
            // Closing tags that fit no state here are passed to the superclass.
            super.leaveElement(___uri, ___local);
        }

        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  1 :
                    // The server and startupClass attributes of the root are read by the
                    // CafConfigImpl handler, not by this class.
                    if (("" == ___uri)&&("server" == ___local)) {
                        spawnSuperClassFromEnterAttribute((new br.com.torririo.caf.core.config.xml.impl.CafConfigImpl.Unmarshaller(context)), 2, ___uri, ___local);
                        return ;
                    }
                    if (("" == ___uri)&&("startupClass" == ___local)) {
                        spawnSuperClassFromEnterAttribute((new br.com.torririo.caf.core.config.xml.impl.CafConfigImpl.Unmarshaller(context)), 2, ___uri, ___local);
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
            }
            // Attributes other than the two recognised ones in state 1 fall to the superclass.
            super.enterAttribute(___uri, ___local);
        }

        /**
         * Attributes are never ended in this handler except after the element has finished, when
         * the event is passed back to the parent.
         */
        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local);
                    return ;
            }
        }

        /**
         * Text before the element is finished is silently dropped, since the root holds no
         * character content of its own.
         */
        public void text(String value)
            throws UnreportedException
        {
            try {
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        break;
                    default:
                        return ;
                }
            } catch (RuntimeException e) {
                // A RuntimeException raised while passing text back to the parent is routed to the
                // inherited error handler instead of escaping.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Resumes this handler after a spawned child finishes; nextState 2 is the value given at
         * every spawn call above.
         */
        public void leaveChild(int nextState)
            throws UnreportedException
        {
            switch (nextState) {
                case  2 :
                    state = 2;
                    return ;
                default:
                    // Any other resume state is left for the superclass to handle.
                    super.leaveChild(nextState);
                    return ;
            }
        }

        // Moves into the element body and consumes the first known attribute present
        private void enterCafConfig()
            throws UnreportedException
        {
            int ___idx;
            // Moving to state 1 before attributes are checked means an attribute-less tag still
            // leaves the handler ready for children.
            state = 1;
            ___idx = context.getAttribute("", "server");
            // getAttribute returns a negative index when the attribute is absent; consuming it at
            // a non-negative index replays it as an attribute event in state 1, which
            // enterAttribute hands to CafConfigImpl.
            if (___idx >= 0) {
                context.consumeAttribute(___idx);
                return ;
            }
            ___idx = context.getAttribute("", "startupClass");
            if (___idx >= 0) {
                context.consumeAttribute(___idx);
                return ;
            }
        }

    }

}
