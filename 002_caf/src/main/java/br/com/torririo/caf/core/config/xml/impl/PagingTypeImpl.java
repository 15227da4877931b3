/*
 * Holds a paging configuration made of an optional browser list and an optional navigator list,
 * and converts it to and from XML. serializeElements writes each non-null list as a browserList or
 * navigatorList element, browserList first. The inner Unmarshaller reads those two wrapper
 * elements as a state machine. It pushes the wrapper's attributes, builds a BrowserListTypeImpl or
 * NavigatorListTypeImpl child for the content, gets control back through leaveChild, and pops the
 * attributes when the wrapper ends. The object has no attributes of its own.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.BrowserListType;
import br.com.torririo.caf.core.config.xml.NavigatorListType;
import br.com.torririo.caf.core.config.xml.PagingType;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.serializer.XMLSerializable;
import com.sun.xml.bind.serializer.XMLSerializer;
import com.sun.xml.bind.unmarshaller.ContentHandlerEx;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;
import com.sun.xml.bind.validator.ValidatableObject;

import org.xml.sax.SAXException;

public class PagingTypeImpl implements PagingType, UnmarshallableObject, XMLSerializable, ValidatableObject {

    protected BrowserListType _BrowserList;
    protected NavigatorListType _NavigatorList;

    private static final com.sun.msv.grammar.Grammar schemaFragment = null;

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return PagingType.class;
    }

    public BrowserListType getBrowserList() {
        return _BrowserList;
    }

    public void setBrowserList(BrowserListType value) {
        _BrowserList = value;
    }

    public NavigatorListType getNavigatorList() {
        return _NavigatorList;
    }

    public void setNavigatorList(NavigatorListType value) {
        _NavigatorList = value;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new PagingTypeImpl.Unmarshaller(context);
    }

    public java.lang.Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    public void serializeElements(XMLSerializer context) throws SAXException {
        // A list that is itself a javax.xml.bind.Element writes its own enclosing tag, so only its
        // content is serialized here. Otherwise this code writes the browserList tag around the
        // list's attributes and children, and endAttributes separates the two.
        if (_BrowserList != null) {
            if (_BrowserList instanceof javax.xml.bind.Element) {
                context.childAsElements((XMLSerializable) _BrowserList);
            } else {
                context.startElement("", "browserList");
                context.childAsAttributes((XMLSerializable) _BrowserList);
                context.endAttributes();
                context.childAsElements((XMLSerializable) _BrowserList);
                context.endElement();
            }
        }
        // Same pattern as the browser list; when both lists are set, the navigator list is written
        // after it.
        if (_NavigatorList != null) {
            if (_NavigatorList instanceof javax.xml.bind.Element) {
                context.childAsElements((XMLSerializable) _NavigatorList);
            } else {
                context.startElement("", "navigatorList");
                context.childAsAttributes((XMLSerializable) _NavigatorList);
                context.endAttributes();
                context.childAsElements((XMLSerializable) _NavigatorList);
                context.endElement();
            }
        }
    }

    public void serializeAttributes(XMLSerializer context) throws SAXException {
    }

    public void serializeAttributeBodies(XMLSerializer context) throws SAXException {
    }

    public Class getPrimaryInterface() {
        return PagingType.class;
    }

    public DocumentDeclaration createRawValidator() {
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Implements a state machine that unmarshals itself from XML.
     * 
     */
    public class Unmarshaller extends ContentHandlerEx {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----");
        }

        protected UnmarshallableObject owner() {
            return PagingTypeImpl.this;
        }

        /**
         * The states are: 0 between wrappers, 1 inside browserList before its child is built, 2
         * after the child returns, and 3 and 4 the same for navigatorList. The wrapper's
         * attributes are pushed on entry and popped in leaveElement from state 2 or 4, which keeps
         * the context's attribute stack balanced.
         */
        public void enterElement(String ___uri, String ___local, org.xml.sax.Attributes __atts) throws UnreportedException {
            switch (this.state) {
            case (0):
                if ("" == ___uri && "navigatorList" == ___local) {
                    context.pushAttributes(__atts);
                    this.state = (3);
                    return;
                }
                if ("" == ___uri && "browserList" == ___local) {
                    context.pushAttributes(__atts);
                    this.state = (1);
                    return;
                }
                revertToParentFromEnterElement(___uri, ___local, __atts);
                return;
            case (1):
                // spawnChildFromEnterElement builds the BrowserListTypeImpl child from this
                // browser element, with 2 as the state to resume in once the child is done.
                if ("" == ___uri && "browser" == ___local) {
                    _BrowserList = ((BrowserListTypeImpl) spawnChildFromEnterElement((br.com.torririo.caf.core.config.xml.impl.BrowserListTypeImpl.class),
                            2, ___uri, ___local, __atts));
                    return;
                }
                break;
            case (3):
                if ("" == ___uri && "navigator" == ___local) {
                    _NavigatorList = ((NavigatorListTypeImpl) spawnChildFromEnterElement((br.com.torririo.caf.core.config.xml.impl.NavigatorListTypeImpl.class),
                            4, ___uri, ___local, __atts));
                    return;
                }
                break;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local) throws UnreportedException {
            switch (this.state) {
            case (0):
                revertToParentFromLeaveElement(___uri, ___local);
                return;
            case (1):
                // An empty browserList ends while the machine is still in state 1. A child is then
                // spawned from the end event, so _BrowserList is set even though the wrapper held
                // no browser elements.
                if ("" == ___uri && "browserList" == ___local) {
                    _BrowserList = ((BrowserListTypeImpl) spawnChildFromLeaveElement((br.com.torririo.caf.core.config.xml.impl.BrowserListTypeImpl.class),
                            2, ___uri, ___local));
                    return;
                }
                break;
            case (2):
                // Reached after the child has returned control. The matching end pops the
                // attributes pushed in enterElement and returns to state 0, so the other list may
                // follow.
                if ("" == ___uri && "browserList" == ___local) {
                    context.popAttributes();
                    this.state = (0);
                    return;
                }
                break;
            case (3):
                if ("" == ___uri && "navigatorList" == ___local) {
                    _NavigatorList = ((NavigatorListTypeImpl) spawnChildFromLeaveElement((br.com.torririo.caf.core.config.xml.impl.NavigatorListTypeImpl.class),
                            4, ___uri, ___local));
                    return;
                }
                break;
            case (4):
                if ("" == ___uri && "navigatorList" == ___local) {
                    context.popAttributes();
                    this.state = (0);
                    return;
                }
                break;
            }
            super.leaveElement(___uri, ___local);
        }

        /**
         * This type has no attributes of its own, so an attribute event in state 0 belongs to the
         * parent, and control returns to it.
         */
        public void enterAttribute(String ___uri, String ___local) throws UnreportedException {
            switch (this.state) {
            case (0):
                revertToParentFromEnterAttribute(___uri, ___local);
                return;
            default:
                super.enterAttribute(___uri, ___local);
                return;
            }
        }

        public void leaveAttribute(String ___uri, String ___local) throws UnreportedException {
            switch (this.state) {
            case (0):
                revertToParentFromLeaveAttribute(___uri, ___local);
                return;
            default:
                super.leaveAttribute(___uri, ___local);
                return;
            }
        }

        /**
         * Text between wrappers hands control back to the parent, and text in any other state is
         * ignored. A RuntimeException from the hand-off goes to handleUnexpectedTextException.
         */
        public void text(String $value) throws UnreportedException {
            try {
                switch (this.state) {
                case (0):
                    revertToParentFromText($value);
                    // fall through
                default:
                    return;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException($value, e);
            }
        }

        /**
         * Called when a spawned list child finishes. nextState is the value given at spawn time: 2
         * for a browser list and 4 for a navigator list, and any other value goes to the base
         * class. Example: <browserList><browser/></browserList> moves the state 0, 1, child, then
         * 2 through this method, and back to 0 on the closing tag.
         */
        public void leaveChild(int nextState) throws UnreportedException {
            switch (nextState) {
            case (2):
                this.state = (2);
                return;
            case (4):
                this.state = (4);
                return;
            default:
                super.leaveChild(nextState);
                return;
            }
        }

    }

}
