/*
 * Holds a navigator configuration entry (class name, form name, id, an optional default flag, an
 * optional appearance child and a list of paging-button children) and converts it to and from XML
 * through the JAXB reference implementation runtime classes. When writing, the XMLSerializer calls
 * serializeAttributes for the element's own attributes and serializeElements for its children.
 * Each child is either wrapped in a paging-button or appearance element here or, if it is already
 * an Element, left to write itself. When reading, the inner Unmarshaller is a state machine that
 * receives element, attribute and text events. It stores attribute values straight into the outer
 * object's fields and hands appearance and paging-button content to their own implementation
 * classes.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.AppearanceType;
import br.com.torririo.caf.core.config.xml.NavigatorType;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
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

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NavigatorTypeImpl implements NavigatorType, UnmarshallableObject, XMLSerializable, ValidatableObject {

    protected String _Classname;
    protected String _FormName;
    protected AppearanceType _Appearance;
    /**
     * Tells an unset default apart from an explicit false, which the boolean field alone cannot
     * do; setDefault and the parser set it, and serializeAttributes writes the default attribute
     * only when it is true.
     */
    protected boolean has_Default;
    protected boolean _Default;
    /**
     * Starts as an empty list rather than null, so getPagingButton can return it before anything
     * is parsed; the parser appends each parsed paging button here in document order.
     */
    protected ListImpl _PagingButton = new ListImpl(new ArrayList());
    protected String _Id;
    private static final Grammar schemaFragment = null;

    /**
     * Backs getPrimaryInterfaceClass; getPrimaryInterface returns the same NavigatorType class
     * without going through this helper.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return br.com.torririo.caf.core.config.xml.NavigatorType.class;
    }

    public String getClassname() {
        return _Classname;
    }

    public void setClassname(String value) {
        _Classname = value;
    }

    public String getFormName() {
        return _FormName;
    }

    public void setFormName(String value) {
        _FormName = value;
    }

    public AppearanceType getAppearance() {
        return _Appearance;
    }

    public void setAppearance(AppearanceType value) {
        _Appearance = value;
    }

    public boolean isDefault() {
        return _Default;
    }

    /**
     * Also marks the flag as set, so the value is serialized even when it is false.
     */
    public void setDefault(boolean value) {
        _Default = value;
        has_Default = true;
    }

    /**
     * Returns the live list, not a copy, so entries a caller adds or removes change what
     * serializeElements writes.
     */
    public List getPagingButton() {
        return _PagingButton;
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    /**
     * Each call builds a fresh Unmarshaller bound to this instance, so every value it parses lands
     * in this object's fields.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Writes the paging buttons first, in list order, then the appearance, so the output always
     * has that child order. For example, two plain PagingButtonTypeImpl entries and an appearance
     * give two paging-button elements followed by one appearance element.
     */
    public void serializeElements(XMLSerializer context)
            throws SAXException {
        // The index is advanced inside the body rather than in the loop header, once per item in
        // either branch.
        for (int i = 0, len = _PagingButton.size(); i != len; ) {
            // An item that is itself an Element writes its own wrapper tag, so only its content is
            // delegated to it here.
            if (_PagingButton.get(i) instanceof Element) {
                context.childAsElements((XMLSerializable) _PagingButton.get(i++));
                continue;
            } else {
                int attNum = i;
                // A plain item gets its wrapper from here: the child is asked for its attributes
                // before endAttributes and for its content after, which is the order the
                // serializer needs.
                context.startElement("", "paging-button");
                context.childAsAttributes((XMLSerializable) _PagingButton.get(attNum++));
                context.endAttributes();
                context.childAsElements((XMLSerializable) _PagingButton.get(i++));
                context.endElement();
            }
        }
        // A null appearance writes nothing, so the element is optional in the output.
        if (_Appearance != null) {
            // Same split as for paging buttons: an Element writes its own tag, while a plain value
            // is wrapped in an appearance element here.
            if (_Appearance instanceof Element) {
                context.childAsElements((XMLSerializable) _Appearance);
            } else {
                context.startElement("", "appearance");
                context.childAsAttributes((XMLSerializable) _Appearance);
                context.endAttributes();
                context.childAsElements((XMLSerializable) _Appearance);
                context.endElement();
            }
        }
    }

    /**
     * Writes formName only when it is non-null and default only when has_Default is set. The id
     * and classname attributes are started on every call, whatever their values.
     */
    public void serializeAttributes(XMLSerializer context)
            throws SAXException {
        int i = 0;
        int len = _PagingButton.size();
        if (_FormName != null) {
            context.startAttribute("", "formName");
            try {
                context.text(_FormName);
            } catch (Exception e) {
                // A failure to turn the value into text is passed, together with this object and
                // the serializer, to the runtime's print conversion handler.
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_Default) {
            context.startAttribute("", "default");
            try {
                // printBoolean gives the lexical form, so setDefault(false) writes
                // default="false".
                context.text(DatatypeConverter.printBoolean(_Default));
            } catch (Exception e) {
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
        context.startAttribute("", "classname");
        try {
            context.text(_Classname);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * This type has no attribute bodies of its own, so nothing is written.
     */
    public void serializeAttributeBodies(XMLSerializer context)
            throws SAXException {
        int i = 0;
        int len = _PagingButton.size();
    }

    public Class getPrimaryInterface() {
        return br.com.torririo.caf.core.config.xml.NavigatorType.class;
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * State map: 0 is inside the navigator between items. The own attributes use the pairs id 1/2,
     * formName 3/4, classname 5/6 and default 9/10, where the first state waits for text and the
     * second waits for the attribute's end. 7 and 11 are the start of a paging-button or
     * appearance element, and 8 and 12 are reached once that child has finished.
     */
    public class Unmarshaller extends ContentHandlerEx {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------");
        }

        protected UnmarshallableObject owner() {
            return NavigatorTypeImpl.this;
        }

        /**
         * Only state 0 accepts a child element. Its attributes are pushed so that goto11 or goto7
         * can look them up, and any other element hands control back to the parent handler.
         */
        public void enterElement(String ___uri, String ___local, Attributes __atts)
                throws UnreportedException {
            switch (state) {
                case (0):
                    if (("" == ___uri) && ("appearance" == ___local)) {
                        context.pushAttributes(__atts);
                        goto11();
                    } else {
                        if (("" == ___uri) && ("paging-button" == ___local)) {
                            context.pushAttributes(__atts);
                            goto7();
                        } else {
                            revertToParentFromEnterElement(___uri, ___local, __atts);
                        }
                    }
                    break;
                default:
                    super.enterElement(___uri, ___local, __atts);
                    break;
            }
        }

        /**
         * In states 8 and 12 the matching end tag pops the attributes pushed by enterElement and
         * goes back to state 0 through goto0, which looks for further navigator attributes. An end
         * tag seen in state 0 closes the navigator itself and is passed to the parent.
         */
        public void leaveElement(String ___uri, String ___local)
                throws UnreportedException {
            switch (state) {
                case (8):
                    if (("" == ___uri) && ("paging-button" == ___local)) {
                        context.popAttributes();
                        goto0();
                    } else {
                        super.leaveElement(___uri, ___local);
                    }
                    break;
                case (12):
                    if (("" == ___uri) && ("appearance" == ___local)) {
                        context.popAttributes();
                        goto0();
                    } else {
                        super.leaveElement(___uri, ___local);
                    }
                    break;
                case (0):
                    revertToParentFromLeaveElement(___uri, ___local);
                    break;
                default:
                    super.leaveElement(___uri, ___local);
                    break;
            }
        }

        /**
         * A child object is created only here. In state 7 an nls or id attribute spawns a
         * PagingButtonTypeImpl that is appended to the list and returns to state 8. In state 11
         * any of the three appearance attributes spawns an AppearanceTypeImpl, which replaces
         * _Appearance and returns to state 12.
         */
        public void enterAttribute(String ___uri, String ___local)
                throws UnreportedException {
            switch (state) {
                case (7):
                    if (("" == ___uri) && ("nls" == ___local)) {
                        NavigatorTypeImpl.this._PagingButton.add(((PagingButtonTypeImpl) spawnChildFromEnterAttribute((PagingButtonTypeImpl.class), 8, ___uri, ___local)));
                    } else {
                        if (("" == ___uri) && ("id" == ___local)) {
                            NavigatorTypeImpl.this._PagingButton.add(((PagingButtonTypeImpl) spawnChildFromEnterAttribute((PagingButtonTypeImpl.class), 8, ___uri, ___local)));
                        } else {
                            super.enterAttribute(___uri, ___local);
                        }
                    }
                    break;
                case (11):
                    if (("" == ___uri) && ("nlsCurrentPage" == ___local)) {
                        NavigatorTypeImpl.this._Appearance = ((AppearanceTypeImpl) spawnChildFromEnterAttribute((AppearanceTypeImpl.class), 12, ___uri, ___local));
                    } else {
                        if (("" == ___uri) && ("maxGotoPage" == ___local)) {
                            NavigatorTypeImpl.this._Appearance = ((AppearanceTypeImpl) spawnChildFromEnterAttribute((AppearanceTypeImpl.class), 12, ___uri, ___local));
                        } else {
                            if (("" == ___uri) && ("separator" == ___local)) {
                                NavigatorTypeImpl.this._Appearance = ((AppearanceTypeImpl) spawnChildFromEnterAttribute((AppearanceTypeImpl.class), 12, ___uri, ___local));
                            } else {
                                super.enterAttribute(___uri, ___local);
                            }
                        }
                    }
                    break;
                // The navigator's own attributes only choose the text state. For example,
                // id="nav1" moves to state 1, text then stores "nav1" into _Id and moves to state
                // 2, and leaving the id attribute calls goto0.
                case (0):
                    if (("" == ___uri) && ("id" == ___local)) {
                        state = (1);
                    } else {
                        if (("" == ___uri) && ("classname" == ___local)) {
                            state = (5);
                        } else {
                            if (("" == ___uri) && ("default" == ___local)) {
                                state = (9);
                            } else {
                                if (("" == ___uri) && ("formName" == ___local)) {
                                    state = (3);
                                } else {
                                    revertToParentFromEnterAttribute(___uri, ___local);
                                }
                            }
                        }
                    }
                    break;
                default:
                    super.enterAttribute(___uri, ___local);
                    break;
            }
        }

        /**
         * Each attribute end is accepted only in the state its text step left behind and only for
         * the attribute's own name; it then calls goto0 to look for the next navigator attribute.
         */
        public void leaveAttribute(String ___uri, String ___local)
                throws UnreportedException {
            switch (state) {
                case (2):
                    if (("" == ___uri) && ("id" == ___local)) {
                        goto0();
                    } else {
                        super.leaveAttribute(___uri, ___local);
                    }
                    break;
                case (4):
                    if (("" == ___uri) && ("formName" == ___local)) {
                        goto0();
                    } else {
                        super.leaveAttribute(___uri, ___local);
                    }
                    break;
                case (6):
                    if (("" == ___uri) && ("classname" == ___local)) {
                        goto0();
                    } else {
                        super.leaveAttribute(___uri, ___local);
                    }
                    break;
                case (10):
                    if (("" == ___uri) && ("default" == ___local)) {
                        goto0();
                    } else {
                        super.leaveAttribute(___uri, ___local);
                    }
                    break;
                case (0):
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    break;
                default:
                    super.leaveAttribute(___uri, ___local);
                    break;
            }
        }

        /**
         * Each text state stores the value and moves to its matching end-of-attribute state. Text
         * in state 0 is passed to the parent, text in any other state is ignored, and a
         * RuntimeException from any branch goes to handleUnexpectedTextException.
         */
        public void text(String value)
                throws UnreportedException {
            try {
                switch (state) {
                    case (1):
                        try {
                            NavigatorTypeImpl.this._Id = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = (2);
                        break;
                    case (3):
                        try {
                            NavigatorTypeImpl.this._FormName = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = (4);
                        break;
                    case (9):
                        try {
                            // Whitespace is collapsed before parsing, so " true " becomes "true"
                            // and then true. has_Default is set only after parseBoolean returns,
                            // so a parse that throws leaves the flag unchanged.
                            NavigatorTypeImpl.this._Default = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                            NavigatorTypeImpl.this.has_Default = true;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = (10);
                        break;
                    case (5):
                        try {
                            NavigatorTypeImpl.this._Classname = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = (6);
                        break;
                    case (0):
                        revertToParentFromText(value);
                        break;
                    default:
                        break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * A spawned child reports back with the state number that was passed to
         * spawnChildFromEnterAttribute. Only 8 and 12 are taken up here, which makes the following
         * end tag match the child element that just closed.
         */
        public void leaveChild(int nextState)
                throws UnreportedException {
            switch (nextState) {
                case (8):
                    state = (8);
                    break;
                case (12):
                    state = (12);
                    break;
                default:
                    super.leaveChild(nextState);
                    break;
            }
        }

        /**
         * Enters state 11 and looks for the appearance attributes in the order nlsCurrentPage,
         * maxGotoPage, separator. The first one present is passed to consumeAttribute and the
         * method returns. If none is present the state stays at 11 and no AppearanceTypeImpl is
         * created, since enterAttribute is the only place that creates one.
         */
        private void goto11()
                throws UnreportedException {
            int action0_return = 0;
            int idx;
            {
                state = (11);
                idx = context.getAttribute("", "nlsCurrentPage");
                if (idx >= 0) {
                    action0_return = idx;
                    context.consumeAttribute(action0_return);
                    return;
                }
            }
            {
                state = (11);
                idx = context.getAttribute("", "maxGotoPage");
                if (idx >= 0) {
                    action0_return = idx;
                    context.consumeAttribute(action0_return);
                    return;
                }
            }
            {
                state = (11);
                idx = context.getAttribute("", "separator");
                if (idx >= 0) {
                    action0_return = idx;
                    context.consumeAttribute(action0_return);
                    return;
                }
            }
        }

        /**
         * Returns to state 0 and looks for a navigator attribute in the order formName, default,
         * id, classname. Only the first one found is consumed, and each later return to state 0
         * through goto0 looks again.
         */
        private void goto0()
                throws UnreportedException {
            int action0_return = 0;
            int idx;
            {
                state = (0);
                idx = context.getAttribute("", "formName");
                if (idx >= 0) {
                    action0_return = idx;
                    context.consumeAttribute(action0_return);
                    return;
                }
            }
            {
                state = (0);
                idx = context.getAttribute("", "default");
                if (idx >= 0) {
                    action0_return = idx;
                    context.consumeAttribute(action0_return);
                    return;
                }
            }
            {
                state = (0);
                idx = context.getAttribute("", "id");
                if (idx >= 0) {
                    action0_return = idx;
                    context.consumeAttribute(action0_return);
                    return;
                }
            }
            {
                state = (0);
                idx = context.getAttribute("", "classname");
                if (idx >= 0) {
                    action0_return = idx;
                    context.consumeAttribute(action0_return);
                    return;
                }
            }
        }

        /**
         * Enters state 7 and looks for nls first and then id. Only one of them is consumed here,
         * because consuming either is enough to make enterAttribute spawn the
         * PagingButtonTypeImpl.
         */
        private void goto7()
                throws UnreportedException {
            int action0_return = 0;
            int idx;
            {
                state = (7);
                idx = context.getAttribute("", "nls");
                if (idx >= 0) {
                    action0_return = idx;
                    context.consumeAttribute(action0_return);
                    return;
                }
            }
            {
                state = (7);
                idx = context.getAttribute("", "id");
                if (idx >= 0) {
                    action0_return = idx;
                    context.consumeAttribute(action0_return);
                    return;
                }
            }
        }

    }

}
