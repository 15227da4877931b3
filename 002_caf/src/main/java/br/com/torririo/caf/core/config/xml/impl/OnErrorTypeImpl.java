/*
 * Maps an on-error configuration element whose only data is a holdTime attribute holding an
 * arbitrary-precision integer. Serialization writes that attribute from _HoldTime and emits no
 * child elements. The inner Unmarshaller reads the attribute's text into _HoldTime through a
 * three-state machine and hands every other event back to the parent handler.
 */
package br.com.torririo.caf.core.config.xml.impl;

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
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.sun.xml.bind.validator.ValidatableObject;

import java.math.BigInteger;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class OnErrorTypeImpl implements br.com.torririo.caf.core.config.xml.OnErrorType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Value of the holdTime attribute; it stays null until it is set or unmarshalled.
     */
    protected BigInteger _HoldTime;
    private final static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return br.com.torririo.caf.core.config.xml.OnErrorType.class;
    }

    public BigInteger getHoldTime() {
        return _HoldTime;
    }

    public void setHoldTime(BigInteger value) {
        _HoldTime = value;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new OnErrorTypeImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Writes holdTime as its canonical integer text. Any exception during conversion goes to
     * Util.handlePrintConversionException, and endAttribute still runs afterwards.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        context.startAttribute("", "holdTime");
        try {
            context.text(DatatypeConverter.printInteger(_HoldTime));
        }
        catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * The type has no child elements, so both element and attribute-body serialization write
     * nothing.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return br.com.torririo.caf.core.config.xml.OnErrorType.class;
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    static  {
        schemaFragment = null;
    }

    /**
     * States: 0 is idle, where every non-holdTime event reverts to the parent; 1 has entered
     * holdTime and waits for its text; 2 has parsed the text and waits for the attribute to end,
     * then returns to 0.
     */
    public class Unmarshaller extends ContentHandlerEx
    {

		protected UnmarshallableObject owner() {
            return OnErrorTypeImpl.this;
        }

        @Override
		public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (this.state) {
            case 0: // '\0'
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
            case 0: // '\0'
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
            case 0: // '\0'
                // The == comparison matches only when the context passes interned Strings
                // identical to these literals.
                if ("" == ___uri && "holdTime" == ___local) {
                    state = 1;
                    return;
                } else {
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return;
                }

            default:
                super.enterAttribute(___uri, ___local);
                break;
            }
        }

        @Override
		public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (this.state) {
            case 0: // '\0'
                revertToParentFromLeaveAttribute(___uri, ___local);
                return;

            case 2: // '\002'
                // Closing holdTime returns to state 0 and consumes the attribute from the context
                // if it is still listed, so it is not processed a second time.
                if ("" == ___uri && "holdTime" == ___local) {
                    state = 0;
                    int idx = context.getAttribute("", "holdTime");
                    if (idx >= 0) {
                        context.consumeAttribute(idx);
                    }
                    return;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local);
        }

		public void text(String value)
            throws UnreportedException
        {
            try {
                switch (this.state) {
                case 0: // '\0'
                    revertToParentFromText(value);
                    break;

                case 1: // '\001'
                    try {
                        // Collapses whitespace before parsing. For example, " 30 " becomes "30"
                        // and yields BigInteger 30. A parse failure goes to
                        // handleParseConversionException, which leaves _HoldTime unchanged.
                        _HoldTime = DatatypeConverter.parseInteger(WhiteSpaceProcessor.collapse(value));
                    }
                    catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    // Moves on whether or not parsing succeeded, so the following leaveAttribute
                    // for holdTime is still accepted in state 2.
                    state = 2;
                    break;
                }
                return;
            }
            catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "---");
        }
    }

}
