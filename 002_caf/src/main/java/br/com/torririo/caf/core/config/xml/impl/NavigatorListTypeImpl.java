/*
 * Binds a list of navigator entries from XML and writes it back out. The inner Unmarshaller is a
 * SAX-driven state machine: state 0 waits for a "navigator" element, state 1 is inside it and
 * hands matching child elements or attributes to a new NavigatorTypeImpl, and state 2 waits for
 * the closing tag. Each spawned child is appended to the same list that getNavigator returns and
 * serializeElements reads, so parsing and writing share that one list. Validation builds a
 * regular-expression validator from the static schema fragment.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.NavigatorListType;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.serializer.XMLSerializable;
import com.sun.xml.bind.serializer.XMLSerializer;
import com.sun.xml.bind.unmarshaller.ContentHandlerEx;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.ValidatableObject;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NavigatorListTypeImpl implements NavigatorListType, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Backing list for getNavigator, returned directly, so changes made through the returned list
     * appear in later serialization. The unmarshaller appends each parsed child here in document
     * order.
     */
    protected ListImpl _Navigator = new ListImpl(new java.util.ArrayList());
    private static final com.sun.msv.grammar.Grammar schemaFragment = null;

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return NavigatorListType.class;
    }

    public java.util.List getNavigator() {
        return _Navigator;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public java.lang.Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Writes items in index order. Items that are Element instances are written as-is; any other
     * item is wrapped in a "navigator" element, with its attributes emitted before endAttributes
     * and its content after. Example: a list holding two non-Element items yields two sibling
     * navigator elements.
     */
    public void serializeElements(XMLSerializer context) throws SAXException {
        int idx0 = 0;
        int len0 = _Navigator.size();
        // The size is read once before the loop, and each branch advances idx0 by exactly one, so
        // every item is written once.
        while (idx0 != len0) {
            if (_Navigator.get(idx0) instanceof Element) {
                context.childAsElements(((XMLSerializable)_Navigator.get((idx0 ++))));
            } else {
                // wrap non-element items in a "navigator" element
                context.startElement("", "navigator");
                // idx_2 copies idx0 so the attribute pass and the content pass read the same item;
                // only idx0's increment moves the loop forward.
                int idx_2 = idx0;
                context.childAsAttributes(((XMLSerializable)_Navigator.get((idx_2 ++))));
                context.endAttributes();
                context.childAsElements(((XMLSerializable)_Navigator.get((idx0 ++))));
                context.endElement();
            }
        }
    }

    /**
     * The list adds no attributes to the enclosing element; its items appear only as child
     * content.
     */
    public void serializeAttributes(XMLSerializer context) throws SAXException {
        int idx0 = 0;
        int len0 = _Navigator.size();
    }

    /**
     * As with serializeAttributes, nothing is written here.
     */
    public void serializeAttributeBodies(XMLSerializer context) throws SAXException {
        int idx0 = 0;
        int len0 = _Navigator.size();
    }

    public java.lang.Class getPrimaryInterface() {
        return NavigatorListType.class;
    }

    public DocumentDeclaration createRawValidator() {
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "---");
        }

        protected UnmarshallableObject owner() {
            return NavigatorListTypeImpl.this;
        }

        public void enterElement(final String ___uri, final String ___local, final Attributes __atts)
            throws UnreportedException
        {
            // In state 0 only a "navigator" element is accepted; anything else hands the event
            // back to the parent handler.
            switch (state) {
                case 0:
                    // Strings are compared by reference, so a match requires the parser to pass
                    // the same String instances as these literals.
                    if ((("" == ___uri)&&("navigator" == ___local))) {
                        // The attributes are pushed so that goto1 and the spawned children can
                        // consume them. They are popped when the closing tag is seen in state 2.
                        context.pushAttributes(__atts);
                        goto1();
                        return ;
                    }
                    this.revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
                case 1:
                    if ((("" == ___uri)&&("appearance" == ___local))) {
                        // An "appearance" or "paging-button" element starts a new
                        // NavigatorTypeImpl child, which is added to the list. The 2 is the state
                        // to resume in once that child finishes, via leaveChild.
                        _Navigator.add(((NavigatorTypeImpl) spawnChildFromEnterElement((NavigatorTypeImpl.class), 2, ___uri, ___local, __atts)));
                        return ;
                    }
                    if ((("" == ___uri)&&("paging-button" == ___local))) {
                        _Navigator.add(((NavigatorTypeImpl) spawnChildFromEnterElement((NavigatorTypeImpl.class), 2, ___uri, ___local, __atts)));
                        return ;
                    }
                    break;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(final String ___uri, final String ___local)
            throws UnreportedException
        {
            switch (state) {
                case 0:
                    this.revertToParentFromLeaveElement(___uri, ___local);
                    return ;
                case 2:
                    // The closing navigator tag pops the attributes pushed on entry and resets to
                    // state 0, so a following navigator element becomes a further list item.
                    if ((("" == ___uri)&&("navigator" == ___local))) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local);
        }

        public void enterAttribute(final String ___uri, final String ___local)
            throws UnreportedException
        {
            switch (state) {
                case 0:
                    this.revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
                case 1:
                    // Each of the four recognised attributes likewise spawns a new child and adds
                    // it to the list, resuming in state 2.
                    if ((("" == ___uri)&&("id" == ___local))) {
                        _Navigator.add(((NavigatorTypeImpl) spawnChildFromEnterAttribute((NavigatorTypeImpl.class), 2, ___uri, ___local)));
                        return ;
                    }
                    if ((("" == ___uri)&&("classname" == ___local))) {
                        _Navigator.add(((NavigatorTypeImpl) spawnChildFromEnterAttribute((NavigatorTypeImpl.class), 2, ___uri, ___local)));
                        return ;
                    }
                    if ((("" == ___uri)&&("default" == ___local))) {
                        _Navigator.add(((NavigatorTypeImpl) spawnChildFromEnterAttribute((NavigatorTypeImpl.class), 2, ___uri, ___local)));
                        return ;
                    }
                    if ((("" == ___uri)&&("formName" == ___local))) {
                        _Navigator.add(((NavigatorTypeImpl) spawnChildFromEnterAttribute((NavigatorTypeImpl.class), 2, ___uri, ___local)));
                        return ;
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local);
        }

        public void leaveAttribute(final String ___uri, final String ___local)
            throws UnreportedException
        {
            // Only state 0 redirects to the parent; every other state uses the default handling.
            switch (state) {
                case 0:
                    this.revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local);
                    return ;
            }
        }

        public void text(final String $value)
            throws UnreportedException
        {
            try {
                // State 0 passes text to the parent and then falls through to return. In other
                // states text is ignored, and a RuntimeException raised while handling it is
                // reported through handleUnexpectedTextException.
                switch (state) {
                    case 0:
                        revertToParentFromText($value);
                    default:
                        return ;
                }
            } catch (RuntimeException ex) {
                handleUnexpectedTextException($value, ex);
                return ;
            }
        }

        public void leaveChild(int nextState)
            throws UnreportedException
        {
            // Only the post-child state 2 is handled here; any other value goes to the superclass.
            switch (nextState) {
                case  2 :
                    state = 2;
                    return ;
            }
            super.leaveChild(nextState);
        }

        /**
         * Enters state 1, then checks the pushed attributes in the order formName, default, id,
         * classname and consumes only the first one found. Example: a navigator carrying both id
         * and classname has only id consumed here.
         */
        private void goto1()
            throws UnreportedException
        {
            int idx;
            state = 1;
            idx = context.getAttribute("", "formName");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "default");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "id");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "classname");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

    }

}
