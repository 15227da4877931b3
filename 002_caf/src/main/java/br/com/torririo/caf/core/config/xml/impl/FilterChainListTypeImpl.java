/*
 * Holds an ordered list of filter chain entries and converts it to and from repeated unqualified
 * filterChain elements through the JAXB runtime. serializeElements walks the list: items that are
 * Element write themselves, and every other item is wrapped in a filterChain tag, with its
 * attributes written first. The inner Unmarshaller cycles through three states for each entry: 0
 * between entries, 1 inside a filterChain start tag, and 2 after a FilterChainTypeImpl child has
 * been spawned from its id or default attribute or from its text. Anything in state 0 other than a
 * filterChain element returns control to the parent handler, which ends the list.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.FilterChainListType;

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

public class FilterChainListTypeImpl
    implements FilterChainListType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return FilterChainListType.class;
    }

    /**
     * Returns the field itself, so changes made through it are what serializeElements later
     * writes.
     */
    public List getFilterChain() {
        return _FilterChain;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        // len is read once before the loop, and idx advances exactly once per item in both
        // branches, so the list must keep its size while it is being serialized.
        int idx = 0;
        int len = _FilterChain.size();
        while (idx!= len) {
            // Items that implement javax.xml.bind.Element write their own start and end tags.
            if ((_FilterChain.get(idx)) instanceof Element) {
                context.childAsElements(((XMLSerializable) _FilterChain.get(idx++)));
                continue;
            }
            // Other items need the wrapper, in a fixed order: attributes, then endAttributes, then
            // content, then endElement. Example: for [A, B] where only B is an Element, the output
            // is a filterChain element carrying A's attributes and content, followed by B's own
            // element.
            context.startElement("", "filterChain");
            // attrIdx is a separate copy, so the attribute pass leaves idx on the same item for
            // the content pass; idx then steps on once.
            int attrIdx = idx;
            context.childAsAttributes(((XMLSerializable) _FilterChain.get(attrIdx++)));
            context.endAttributes();
            context.childAsElements(((XMLSerializable) _FilterChain.get(idx++)));
            context.endElement();
        }
    }

    /**
     * The list adds no attributes to its enclosing element; each item's attributes go inside its
     * own filterChain wrapper in serializeElements.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = _FilterChain.size();
    }

    /**
     * The list writes no attribute bodies either, for the same reason.
     */
    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = _FilterChain.size();
    }

    public Class getPrimaryInterface() {
        return FilterChainListType.class;
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Appends a new FilterChainTypeImpl to _FilterChain for each filterChain element parsed; the
     * inherited state field drives every switch below.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {



        public Unmarshaller(UnmarshallingContext context) {
            super(context, "---");
        }

        protected UnmarshallableObject owner() {
            return FilterChainListTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    // Attributes are pushed before startFromAttributes because its getAttribute
                    // lookups read the pushed set; leaveElement pops them again in state 2.
                    if (("" == ___uri)&&("filterChain" == ___local)) {
                        context.pushAttributes(__atts);
                        startFromAttributes();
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
                // State 2 means the child entry has been read, so the closing filterChain tag pops
                // the attributes pushed on entry and returns to state 0 for the next entry.
                case  2 :
                    if (("" == ___uri)&&("filterChain" == ___local)) {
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
                    // Either id or default starts a child that receives this attribute event; the
                    // child reports its completion through leaveChild with next state 2.
                    if (("" == ___uri)&&("id" == ___local)) {
                        _FilterChain.add(((FilterChainTypeImpl) spawnChildFromEnterAttribute((br.com.torririo.caf.core.config.xml.impl.FilterChainTypeImpl.class), 2, ___uri, ___local)));
                        return ;
                    }
                    if (("" == ___uri)&&("default" == ___local)) {
                        _FilterChain.add(((FilterChainTypeImpl) spawnChildFromEnterAttribute((br.com.torririo.caf.core.config.xml.impl.FilterChainTypeImpl.class), 2, ___uri, ___local)));
                        return ;
                    }
                    // Any other attribute in state 1 falls through to the superclass.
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
                default:
                    super.leaveAttribute(___uri, ___local);
                    return ;
            }
        }

        public void text(String value)
            throws UnreportedException
        {
            try {
                switch (state) {
                    case  0 :
                        revertToParentFromText(value);
                        return ;
                    case  1 :
                        // Text inside a filterChain start tag in state 1 also spawns a child,
                        // which takes the text and later reports back with next state 2.
                        _FilterChain.add(((FilterChainTypeImpl) spawnChildFromText((br.com.torririo.caf.core.config.xml.impl.FilterChainTypeImpl.class), 2, value)));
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
            // Only next state 2 is handled locally; any other value goes to the superclass.
            switch (nextState) {
                case  2 :
                    state = 2;
                    return ;
                default:
                    super.leaveChild(nextState);
                    return ;
            }
        }

        /**
         * Enters state 1 and consumes id if present, otherwise default, so at most one attribute
         * is consumed here and the child is started from whichever one is found.
         */
        private void startFromAttributes()
            throws UnreportedException
        {
            state = 1;
            int idx = context.getAttribute("", "id");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "default");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }


    }




    /**
     * Backed by an ArrayList, so entries keep document order; it is shared by getFilterChain,
     * serializeElements and the unmarshaller.
     */
    protected ListImpl _FilterChain = new ListImpl(new ArrayList());
    private final static Grammar schemaFragment = null;

}
