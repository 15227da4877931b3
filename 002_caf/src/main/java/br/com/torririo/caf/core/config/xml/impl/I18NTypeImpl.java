/*
 * Holds a locale flag plus country and language strings, and moves them to and from XML attributes
 * through the JAXB runtime interfaces it implements. The setters and the inner Unmarshaller write
 * the same protected fields that serializeAttributes reads back, and has_Locale records whether
 * the flag was ever given. Reading runs as a small state machine: for each attribute it takes the
 * name, then the text, then the closing call, and goto0 returns to state 0 and pulls the next
 * pending attribute from the context. Only attributes are handled; child elements are neither
 * written nor read.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.I18NType;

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
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.sun.xml.bind.validator.ValidatableObject;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class I18NTypeImpl implements I18NType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Separates "never given" from an explicit false, because the primitive _Locale starts as
     * false either way.
     */
    protected boolean has_Locale;
    protected boolean _Locale;
    /**
     * A null here means the attribute is absent: getCountry then answers "" but
     * serializeAttributes leaves the attribute out.
     */
    protected String _Country;
    protected String _Language;
    private static final Grammar schemaFragment;

    private static final Class PRIMARY_INTERFACE_CLASS()
    {
        return (br.com.torririo.caf.core.config.xml.I18NType.class);
    }

    public boolean isLocale()
    {
        // When the flag was never set, the answer comes from the literal "true" after whitespace
        // collapsing and boolean parsing, not from the stored false, so an unset flag reads as
        // true.
        if(!has_Locale)
            return DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(DatatypeConverterImpl.installHook("true")));
        else
            return _Locale;
    }

    public void setLocale(boolean value)
    {
        // Setting has_Locale means even an explicit false is kept and later serialized.
        _Locale = value;
        has_Locale = true;
    }

    public String getCountry()
    {
        // The getter hides the difference between null and "": setCountry("") serializes
        // country="", while setCountry(null) leaves the attribute out, yet both read back as "".
        if(_Country == null)
            return "";
        else
            return _Country;
    }

    public void setCountry(String value)
    {
        _Country = value;
    }

    public String getLanguage()
    {
        if(_Language == null)
            return "";
        else
            return _Language;
    }

    public void setLanguage(String value)
    {
        _Language = value;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context)
    {
        return new Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass()
    {
        return PRIMARY_INTERFACE_CLASS();
    }

    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Attributes are written in a fixed order of language, locale, country, and each is
        // written only when its field is non-null or, for locale, when it has been set.
        if(_Language != null)
        {
            context.startAttribute("", "language");
            try
            {
                context.text(_Language);
            }
            catch(Exception e)
            {
                // A conversion failure goes to the shared handler, and endAttribute still runs
                // afterwards so the attribute is closed.
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // The test uses has_Locale, not the value, so setLocale(false) writes locale="false",
        // while an unset flag writes nothing and isLocale gives true again.
        if(has_Locale)
        {
            context.startAttribute("", "locale");
            try
            {
                context.text(DatatypeConverter.printBoolean(_Locale));
            }
            catch(Exception e)
            {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if(_Country != null)
        {
            context.startAttribute("", "country");
            try
            {
                context.text(_Country);
            }
            catch(Exception e)
            {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface()
    {
        return (br.com.torririo.caf.core.config.xml.I18NType.class);
    }

    public DocumentDeclaration createRawValidator()
    {
        return new REDocumentDeclaration(schemaFragment);
    }

    static 
    {
        schemaFragment = null;
    }

    /**
     * Inner handler that parses this object's attributes from SAX-style callbacks, keeping its
     * position in the inherited state field.
     */
    public class Unmarshaller extends ContentHandlerEx
    {

        protected UnmarshallableObject owner()
        {
            return I18NTypeImpl.this;
        }

        public void enterElement(String uri, String localName, Attributes atts)
            throws UnreportedException
        {
            // State 0 means no attribute is open; an element here belongs to the enclosing
            // content, so control goes back to the parent handler.
            switch(state)
            {
            case 0:
                revertToParentFromEnterElement(uri, localName, atts);
                return;
            }
            super.enterElement(uri, localName, atts);
        }

        public void leaveElement(String uri, String localName)
            throws UnreportedException
        {
            switch(state)
            {
            case 0:
                revertToParentFromLeaveElement(uri, localName);
                return;
            }
            super.leaveElement(uri, localName);
        }

        public void enterAttribute(String uri, String localName)
            throws UnreportedException
        {
            switch(state)
            {
            case 0:
                // Odd states mark an attribute whose name has arrived but not its text: 1 for
                // country, 3 for language, 5 for locale. Any other attribute is passed back to the
                // parent.
                if("" == uri && "country" == localName)
                {
                    state = 1;
                    return;
                }
                if("" == uri && "language" == localName)
                {
                    state = 3;
                    return;
                }
                if("" == uri && "locale" == localName)
                {
                    state = 5;
                    return;
                }
                revertToParentFromEnterAttribute(uri, localName);
                return;
            }
            super.enterAttribute(uri, localName);
        }

        public void leaveAttribute(String uri, String localName)
            throws UnreportedException
        {
            switch(state)
            {
            case 0:
                revertToParentFromLeaveAttribute(uri, localName);
                return;

            // States 2, 4 and 6 mean the text has been stored; only the matching attribute's close
            // returns to state 0, and any other close falls through to the superclass.
            case 2:
                if("" == uri && "country" == localName)
                {
                    goto0();
                    return;
                }
                break;

            case 4:
                if("" == uri && "language" == localName)
                {
                    goto0();
                    return;
                }
                break;

            case 6:
                if("" == uri && "locale" == localName)
                {
                    goto0();
                    return;
                }
                break;
            }
            super.leaveAttribute(uri, localName);
        }

        public void text(String value)
            throws UnreportedException
        {
            try
            {
                switch(state)
                {
                case 0:
                    revertToParentFromText(value);
                    return;

                case 1:
                    try
                    {
                        // Country and language keep the raw text with no whitespace collapsing,
                        // unlike locale.
                        _Country = value;
                    }
                    catch(Exception e)
                    {
                        handleParseConversionException(e);
                    }
                    state = 2;
                    return;

                case 3:
                    try
                    {
                        _Language = value;
                    }
                    catch(Exception e)
                    {
                        handleParseConversionException(e);
                    }
                    state = 4;
                    return;

                case 5:
                    try
                    {
                        // Collapsing first lets padded text parse, e.g. " true " becomes "true"
                        // and then true; has_Locale is set only if parsing returns without
                        // throwing, but the state moves to 6 in either case.
                        _Locale = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                        has_Locale = true;
                    }
                    catch(Exception e)
                    {
                        handleParseConversionException(e);
                    }
                    state = 6;
                    return;

                // Once an attribute's text is stored, any further text for it is ignored until it
                // closes.
                case 2:
                case 4:
                default:
                    return;
                }
            }
            catch(RuntimeException e)
            {
                // A runtime exception raised anywhere in the switch is reported along with the
                // text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

        // Returns to the initial state and consumes the next pending attribute, if any.
        private void goto0()
            throws UnreportedException
        {
            state = 0;
            // Checks language, then locale, then country, and consumes only the first one found,
            // so pending attributes are handled one per call.
            int idx = context.getAttribute("", "language");
            if(idx >= 0)
            {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "locale");
            if(idx >= 0)
            {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "country");
            if(idx >= 0)
            {
                context.consumeAttribute(idx);
                return;
            }
        }

        public Unmarshaller(UnmarshallingContext context)
        {
            super(context, "-------");
        }
    }

}
