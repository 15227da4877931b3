/*
 * Holds the settings of an authentication configuration element, which are three string flags and
 * a list of login module entries, and converts them between XML and objects. The getters return
 * "true" for a flag that was never set, but the serializers write an attribute only when its field
 * is non-null, so defaults are not written back out. serializeAttributes writes the flags and
 * serializeElements writes the list, wrapping each non-Element entry in a loginModule element. The
 * inner Unmarshaller is a state machine driven by parse events that fills these fields and the
 * list, and creates a LoginModuleTypeImpl child for loginModule content.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.AuthenticationType;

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

public class AuthenticationTypeImpl implements AuthenticationType, UnmarshallableObject, XMLSerializable,
        ValidatableObject {

    /**
     * Null means the useAllProfiles attribute was absent; the getter then supplies "true" and
     * serializeAttributes skips it.
     */
    protected String _UseAllProfiles;

    protected String _UseJaas;

    /**
     * Entries are kept in document order. The Unmarshaller adds to this list and serializeElements
     * reads it.
     */
    protected ListImpl _LoginModule = new ListImpl(new ArrayList<>());

    protected String _UseCafConfiguration;

    private static final Grammar schemaFragment = null;

    /**
     * Supplies the interface class reported by getPrimaryInterfaceClass.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return AuthenticationType.class;
    }

    /**
     * Returns "true" when unset, so a caller cannot tell an absent attribute from an explicit
     * "true" through this getter; only the field shows the difference.
     */
    public String getUseAllProfiles() {
        if (_UseAllProfiles == null) {
            return "true";
        }
        return _UseAllProfiles;
    }

    /**
     * Passing null restores the "true" default and stops the attribute from being serialized.
     */
    public void setUseAllProfiles(String value) {
        this._UseAllProfiles = value;
    }

    public String getUseJaas() {
        if (_UseJaas == null) {
            return "true";
        }
        return _UseJaas;
    }

    public void setUseJaas(String value) {
        this._UseJaas = value;
    }

    /**
     * Returns the field itself, so items the caller adds or removes are the ones serializeElements
     * writes.
     */
    public List getLoginModule() {
        return _LoginModule;
    }

    public String getUseCafConfiguration() {
        if (_UseCafConfiguration == null) {
            return "true";
        }
        return _UseCafConfiguration;
    }

    public void setUseCafConfiguration(String value) {
        this._UseCafConfiguration = value;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new AuthenticationTypeImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Each entry advances idx3 exactly once. An Element entry is written as a complete element on
     * its own. Any other entry gets a loginModule wrapper: its attributes first, then
     * endAttributes, then its child elements. For example, [A (Element), B] produces A directly,
     * followed by loginModule containing B's attributes and content.
     */
    public void serializeElements(XMLSerializer context) throws SAXException {
        int idx3 = 0;
        int len3 = _LoginModule.size();
        while (idx3 != len3) {
            if (_LoginModule.get(idx3) instanceof Element) {
                context.childAsElements((XMLSerializable) _LoginModule.get(idx3++));
                continue;
            }
            context.startElement("", "loginModule");
            // A separate counter lets the attribute pass read the same entry that the element pass
            // reads next, while idx3 moves forward only after both passes.
            int idx_0 = idx3;
            context.childAsAttributes((XMLSerializable) _LoginModule.get(idx_0++));
            context.endAttributes();
            context.childAsElements((XMLSerializable) _LoginModule.get(idx3++));
            context.endElement();
        }
    }

    /**
     * Writes the attributes in the order useCafConfiguration, useAllProfiles, useJaas, skipping
     * any null field. If writing the text fails, the failure goes to
     * Util.handlePrintConversionException and endAttribute still closes the attribute.
     */
    public void serializeAttributes(XMLSerializer context) throws SAXException {
        int idx3 = 0;
        _LoginModule.size();
        if (_UseCafConfiguration != null) {
            context.startAttribute("", "useCafConfiguration");
            try {
                context.text(_UseCafConfiguration);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_UseAllProfiles != null) {
            context.startAttribute("", "useAllProfiles");
            try {
                context.text(_UseAllProfiles);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_UseJaas != null) {
            context.startAttribute("", "useJaas");
            try {
                context.text(_UseJaas);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    public void serializeAttributeBodies(XMLSerializer context) throws SAXException {
        int idx3 = 0;
        _LoginModule.size();
    }

    public Class getPrimaryInterface() {
        return AuthenticationType.class;
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * State machine: 0 = inside the element, 1-2 / 3-4 / 7-8 = reading the
     * useCafConfiguration / useJaas / useAllProfiles attribute values,
     * 5-6 = inside a loginModule child element.
     */
    public class Unmarshaller extends ContentHandlerEx {

        /**
         * The base class receives the context; the state field and the context used by every
         * handler below come from it.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "---------");
        }

        /**
         * Directs parsed values into the enclosing AuthenticationTypeImpl instance.
         */
        protected UnmarshallableObject owner() {
            return AuthenticationTypeImpl.this;
        }

        /**
         * In state 0, a loginModule start moves to state 5, and any other element goes back to the
         * parent handler because it is outside this type. In state 5, a param element creates a
         * LoginModuleTypeImpl that is added to the list and resumes this handler in state 6.
         * Everything else falls through to the base class.
         */
        @Override
        public void enterElement(String ___uri, String ___local, Attributes __atts) throws UnreportedException {
            switch (state) {
                case 0:
                    if ("" == ___uri && "loginModule" == ___local) {
                        // The attributes must be pushed before goto5, because goto5 looks up flag
                        // and impl in the context.
                        context.pushAttributes(__atts);
                        goto5();
                        return;
                    }
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return;
                case 5:
                    if ("" == ___uri && "param" == ___local) {
                        AuthenticationTypeImpl.this._LoginModule.add((LoginModuleTypeImpl) spawnChildFromEnterElement(LoginModuleTypeImpl.class,
                                6, ___uri, ___local, __atts));
                        return;
                    }
                    break;
                default:
                    break;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        /**
         * In state 0, an end tag closes this element itself, so control returns to the parent. In
         * state 6, the loginModule end tag pops the attributes pushed at its start and returns to
         * state 0.
         */
        @Override
        public void leaveElement(String ___uri, String ___local) throws UnreportedException {
            switch (state) {
                case 0:
                    revertToParentFromLeaveElement(___uri, ___local);
                    return;
                case 6:
                    if ("" == ___uri && "loginModule" == ___local) {
                        context.popAttributes();
                        goto0();
                        return;
                    }
                    break;
                default:
                    break;
            }
            super.leaveElement(___uri, ___local);
        }

        /**
         * In state 0, each known attribute selects its reading state (1, 3 or 7), and unknown
         * attributes go to the parent. In state 5, impl or flag creates a LoginModuleTypeImpl
         * child that resumes in state 6.
         */
        @Override
        public void enterAttribute(String ___uri, String ___local) throws UnreportedException {
            switch (state) {
                case 0:
                    if ("" == ___uri && "useCafConfiguration" == ___local) {
                        state = 1;
                        return;
                    }
                    if ("" == ___uri && "useJaas" == ___local) {
                        state = 3;
                        return;
                    }
                    if ("" == ___uri && "useAllProfiles" == ___local) {
                        state = 7;
                        return;
                    }
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return;
                case 5:
                    if ("" == ___uri && "impl" == ___local) {
                        AuthenticationTypeImpl.this._LoginModule.add((LoginModuleTypeImpl) spawnChildFromEnterAttribute(LoginModuleTypeImpl.class,
                                6, ___uri, ___local));
                        return;
                    }
                    if ("" == ___uri && "flag" == ___local) {
                        AuthenticationTypeImpl.this._LoginModule.add((LoginModuleTypeImpl) spawnChildFromEnterAttribute(LoginModuleTypeImpl.class,
                                6, ___uri, ___local));
                        return;
                    }
                    break;
                default:
                    break;
            }
            super.enterAttribute(___uri, ___local);
        }

        /**
         * States 2, 4 and 8 are reached only after text has stored a value, so the matching
         * attribute end returns to state 0 through goto0, which looks for further attributes.
         */
        @Override
        public void leaveAttribute(String ___uri, String ___local) throws UnreportedException {
            switch (state) {
                case 0:
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return;
                case 2:
                    if ("" == ___uri && "useCafConfiguration" == ___local) {
                        goto0();
                        return;
                    }
                    break;
                case 4:
                    if ("" == ___uri && "useJaas" == ___local) {
                        goto0();
                        return;
                    }
                    break;
                case 8:
                    if ("" == ___uri && "useAllProfiles" == ___local) {
                        goto0();
                        return;
                    }
                    break;
                default:
                    break;
            }
            super.leaveAttribute(___uri, ___local);
        }

        /**
         * Attribute values are stored as raw strings without conversion. For example,
         * useJaas="false" moves state 0 to 3 in enterAttribute, then text stores "false" and sets
         * state 4, then leaveAttribute calls goto0. In state 0, text is passed to the parent. In
         * other states it is dropped. A RuntimeException goes to handleUnexpectedTextException.
         */
        public void text(String value) throws UnreportedException {
            try {
                switch (state) {
                    case 0:
                        revertToParentFromText(value);
                        break;
                    case 1:
                        try {
                            AuthenticationTypeImpl.this._UseCafConfiguration = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 2;
                        return;
                    case 3:
                        try {
                            AuthenticationTypeImpl.this._UseJaas = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 4;
                        return;
                    case 7:
                        try {
                            AuthenticationTypeImpl.this._UseAllProfiles = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 8;
                        return;
                    default:
                        return;
                }
                return;
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
                return;
            }
        }

        /**
         * When a created LoginModuleTypeImpl finishes, this receives the 6 passed when it was
         * created. Setting state 6 lets the closing loginModule tag be accepted.
         */
        @Override
        public void leaveChild(int nextState) throws UnreportedException {
            switch (nextState) {
                case 6:
                    state = 6;
                    return;
                default:
                    super.leaveChild(nextState);
                    return;
            }
        }

        /**
         * Sets state 5 before looking up attributes. It passes at most one pending attribute to
         * consumeAttribute per call, checking flag before impl.
         */
        private void goto5() throws UnreportedException {
            state = 5;
            int idx = context.getAttribute("", "flag");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "impl");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
        }

        /**
         * Returns to state 0 and passes at most one pending attribute of this element to
         * consumeAttribute. It checks useCafConfiguration, then useAllProfiles, then useJaas,
         * stopping at the first one found.
         */
        private void goto0() throws UnreportedException {
            state = 0;
            int idx = context.getAttribute("", "useCafConfiguration");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "useAllProfiles");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "useJaas");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
        }
    }
}
