/*
 * Holds an optional CSV report setting and converts it between XML and objects. serializeElements
 * writes the single CSVReport child, while the inner Unmarshaller is a state machine fed by
 * SAX-style callbacks that fills _CSVReport. Parsing moves from state 0 (outside CSVReport) to 1
 * (inside it, before its content) to 2 (content parsed), and back to 0 when CSVReport closes. In
 * state 0, any other input is handed back to the parent handler.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.CsvReportType;
import br.com.torririo.caf.core.config.xml.QuickReportType;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.serializer.XMLSerializable;
import com.sun.xml.bind.serializer.XMLSerializer;
import com.sun.xml.bind.unmarshaller.ContentHandlerEx;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.sun.xml.bind.validator.ValidatableObject;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class QuickReportTypeImpl
    implements QuickReportType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * The only content of this type; null means no CSVReport element is written on serialization.
     */
    protected CsvReportType _CSVReport;
    private final static Grammar schemaFragment = null;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return QuickReportType.class;
    }

    public CsvReportType getCSVReport() {
        return _CSVReport;
    }

    public void setCSVReport(CsvReportType value) {
        _CSVReport = value;
    }

    /**
     * Each call creates a new handler bound to this instance, so parsed values are stored straight
     * into this object's field.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new QuickReportTypeImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return (PRIMARY_INTERFACE_CLASS());
    }

    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        // Nothing is emitted when the field is null, so the element is optional.
        if (_CSVReport!= null) {
            Object o_0 = this._CSVReport;
            // A plain value gets a CSVReport wrapper, with its attributes written before its child
            // elements. An object implementing Element goes straight to childAsElements with no
            // wrapper.
            if (!(o_0 instanceof Element)) {
                // in case of <xs:element>
                context.startElement("", "CSVReport");
                context.childAsAttributes(((XMLSerializable) o_0));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) o_0));
                context.endElement();
            } else {
                // code for <xs:group> choice, sequence, and all
                context.childAsElements(((XMLSerializable) o_0));
            }
        }
    }

    /**
     * This type has no attributes of its own, so both attribute passes write nothing.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (QuickReportType.class);
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "---");
        }

        protected UnmarshallableObject owner() {
            return (QuickReportTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            // State 0 accepts only the opening CSVReport tag; anything else belongs to the parent
            // and is passed back to it.
            switch (state) {
                case  0 :
                    if ((("" == ___uri)&&("CSVReport" == ___local))) {
                        // The attributes are saved for the child object spawned next and are
                        // popped when CSVReport closes in state 2.
                        context.pushAttributes(__atts);
                        state = 1;
                        return ;
                    }
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
                case  1 :
                    if ((("" == ___uri)&&("CSVSeparator" == ___local))) {
                        // Either CSVSeparator or EOLCode can open the content of CSVReport. Both
                        // hand control to a new CsvReportTypeImpl, which resumes this handler in
                        // state 2 through leaveChild.
                        _CSVReport = ((CsvReportTypeImpl) spawnChildFromEnterElement((CsvReportTypeImpl.class), 2, ___uri, ___local, __atts));
                        return ;
                    }
                    if ((("" == ___uri)&&("EOLCode" == ___local))) {
                        _CSVReport = ((CsvReportTypeImpl) spawnChildFromEnterElement((CsvReportTypeImpl.class), 2, ___uri, ___local, __atts));
                        return ;
                    }
                    break;
                default:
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
                case  1 :
                    // A CSVReport that closes with no content still gets a CsvReportTypeImpl,
                    // spawned here from the closing tag.
                    if ((("" == ___uri)&&("CSVReport" == ___local))) {
                        _CSVReport = ((CsvReportTypeImpl) spawnChildFromLeaveElement((CsvReportTypeImpl.class), 2, ___uri, ___local));
                        return ;
                    }
                    break;
                case  2 :
                    // After the child finishes, the closing CSVReport tag restores the attribute
                    // stack and returns to state 0, so the next event can go back to the parent.
                    if ((("" == ___uri)&&("CSVReport" == ___local))) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                default:
                    break;
            }
            super.leaveElement(___uri, ___local);
        }

        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            // Attributes go back to the parent only in state 0; in every other state the base
            // class receives them.
            switch (state) {
                case  0 :
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
                default:
                    super.enterAttribute(___uri, ___local);
                    return ;
            }
        }

        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local);
                    return ;
            }
        }

        public void text(String value)
            throws UnreportedException
        {
            try {
                // Text seen inside CSVReport is dropped. A RuntimeException raised while handling
                // text goes to handleUnexpectedTextException instead of propagating.
                switch (state) {
                    case  0 :
                        revertToParentFromText(value);
                        return ;
                    default:
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        public void leaveChild(int nextState)
            throws UnreportedException
        {
            // Only next state 2 is handled here, matching the value passed to both spawnChild
            // calls above.
            switch (nextState) {
                case  2 :
                    state = 2;
                    return ;
                default:
                    super.leaveChild(nextState);
                    return ;
            }
        }

    }

}
