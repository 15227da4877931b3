/*
 * Holds an ordered list of resource entries and converts it between XML and objects.
 * serializeElements writes each list item as a resource element, and the inner Unmarshaller
 * appends one ResourceTypeImpl per resource element it reads. The Unmarshaller cycles through
 * state 0 (between resources), 1 (inside a resource tag, before its entry exists) and 2 (entry
 * parsed). It goes back to 0 at each closing resource tag, so any number of entries can follow,
 * and in state 0 it returns unrecognised events to the parent handler.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.ResourceListType;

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

public class ResourceListTypeImpl
    implements ResourceListType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Starts as an empty list in the constructor and gains one entry per parsed resource;
     * serialization reads it in index order.
     */
    protected ListImpl  _Resource;
    private final static Grammar schemaFragment = null;

    public ResourceListTypeImpl() {
        this._Resource = new ListImpl(new ArrayList());
    }

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return ResourceListType.class;
    }

    /**
     * Returns the field itself, so entries that callers add or remove change what
     * serializeElements writes.
     */
    public List getResource() {
        return _Resource;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new ResourceListTypeImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return (PRIMARY_INTERFACE_CLASS());
    }

    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        {
            // Visits each index once. With three entries, idx_0 goes 0, 1, 2 and stops at 3 ==
            // len_0; an empty list writes nothing.
            int idx_0 = 0;
            int len_0 = this._Resource.size();
            while (idx_0 != len_0) {
                Object o_0 = this._Resource.get(idx_0);
                // A plain entry is wrapped in a resource element, with its attributes written
                // before its child elements. An entry implementing Element goes straight to
                // childAsElements with no wrapper.
                if (!(o_0 instanceof Element)) {
                    // in case of <xs:element>
                    context.startElement("", "resource");
                    context.childAsAttributes(((XMLSerializable) o_0));
                    context.endAttributes();
                    context.childAsElements(((XMLSerializable) o_0));
                    context.endElement();
                    idx_0 += 1;
                } else {
                    // code for <xs:group> choice, sequence, and all
                    context.childAsElements(((XMLSerializable) o_0));
                    idx_0 += 1;
                }
            }
        }
    }

    /**
     * This type has no attributes of its own, so this pass and serializeAttributeBodies write
     * nothing.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        {
            int idx_0 = 0;
            int len_0 = this._Resource.size();
        }
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
        {
            int idx_0 = 0;
            int len_0 = this._Resource.size();
        }
    }

    public Class getPrimaryInterface() {
        return (ResourceListType.class);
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
            return (ResourceListTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    // Each opening resource tag in state 0 starts a new entry; any other tag is
                    // handed back to the parent.
                    if ((("" == ___uri)&&("resource" == ___local))) {
                        context.pushAttributes(__atts);
                        startResource();
                        return ;
                    }
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
                default:
                    super.enterElement(___uri, ___local, __atts);
                    return ;
            }
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
                case  1 :
                    // A resource with no path attribute still produces a ResourceTypeImpl, spawned
                    // here from its closing tag.
                    if ((("" == ___uri)&&("resource" == ___local))) {
                        _Resource.add(((ResourceTypeImpl) spawnChildFromLeaveElement((ResourceTypeImpl.class), 2, ___uri, ___local)));
                        return ;
                    }
                    break;
                case  2 :
                    // Returning to state 0 after the closing tag lets another resource element
                    // start the cycle again. For example, two resource elements leave the list
                    // with two entries.
                    if ((("" == ___uri)&&("resource" == ___local))) {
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
            switch (state) {
                case  0 :
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
                case  1 :
                    // The path attribute is matched in state 1, the state startResource sets
                    // before consuming it. A ResourceTypeImpl is spawned to read the attribute and
                    // is added to the list, then parsing continues in state 2.
                    if ((("" == ___uri)&&("path" == ___local))) {
                        _Resource.add(((ResourceTypeImpl) spawnChildFromEnterAttribute((ResourceTypeImpl.class), 2, ___uri, ___local)));
                        return ;
                    }
                    break;
                default:
                    break;
            }
            super.enterAttribute(___uri, ___local);
        }

        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                // Attribute ends go back to the parent only in state 0; in every other state the
                // base class handles them.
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
                // Text seen inside a resource is dropped. A RuntimeException raised while handling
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
            // calls in this handler.
            switch (nextState) {
                case  2 :
                    state = 2;
                    return ;
                default:
                    super.leaveChild(nextState);
                    return ;
            }
        }

        // Enters the "resource" element and consumes its "path" attribute if present.
        private void startResource()
            throws UnreportedException
        {
            // State must be 1 before the attribute is consumed, because path is matched only in
            // the state 1 branch of enterAttribute.
            state = 1;
            int idx = context.getAttribute("", "path");
            // A negative index means there is no path attribute; the entry is then created when
            // resource closes, in leaveElement.
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

    }

}
