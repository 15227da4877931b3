/*
 * Binds the intercepting-filter configuration XML to Java: an object holding at most one filter
 * list and one filter chain list, each read and written through accessors. Writing goes through
 * serializeElements, which emits the filter list before the filter chain list and skips whichever
 * is null. Reading goes through the nested Unmarshaller, a state machine that the unmarshalling
 * context drives with element, attribute and text events. It enters a wrapper element, hands the
 * inner content to a spawned child unmarshaller, then waits for the wrapper's end tag before
 * returning to its start state. Both directions share the two protected fields of the enclosing
 * instance.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.FilterChainListType;
import br.com.torririo.caf.core.config.xml.FilterListType;
import br.com.torririo.caf.core.config.xml.InterceptingFilterType;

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

public class InterceptingFilterTypeImpl implements InterceptingFilterType, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Null until set or unmarshalled; serialization writes nothing for it while null. The
     * unmarshaller assigns it the child object it spawns for the filterList wrapper.
     */
    protected FilterListType _FilterList;
    /**
     * Null until set or unmarshalled; the unmarshaller assigns it the child spawned for the
     * filterChainList wrapper.
     */
    protected FilterChainListType _FilterChainList;
    private final static Grammar schemaFragment;
    /**
     * Both getPrimaryInterfaceClass and getPrimaryInterface resolve to the public interface, not
     * to this implementation class.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return InterceptingFilterType.class;
    }

    public FilterListType getFilterList() {
        return _FilterList;
    }

    public void setFilterList(FilterListType value) {
        _FilterList = ((FilterListType) value);
    }

    public FilterChainListType getFilterChainList() {
        return _FilterChainList;
    }

    public void setFilterChainList(FilterChainListType value) {
        _FilterChainList = ((FilterChainListType) value);
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return InterceptingFilterTypeImpl.PRIMARY_INTERFACE_CLASS();
    }

    public void serializeElements(XMLSerializer context)
            throws SAXException
    {
        if (_FilterList != null) {
            // A value that is itself an Element writes its own start and end tags, so only its
            // content call is needed; otherwise this method supplies the filterList wrapper around
            // it.
            if ((_FilterList instanceof Element)) {
                context.childAsElements(((XMLSerializable) _FilterList));
            } else {
                context.startElement("", "filterList");
                // Order matters here: the child's attributes go out and are closed by
                // endAttributes before its child elements, and only then does endElement close the
                // wrapper.
                context.childAsAttributes(((XMLSerializable) _FilterList));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _FilterList));
                context.endElement();
            }
        }
        if (_FilterChainList != null) {
            if ((_FilterChainList instanceof Element)) {
                context.childAsElements(((XMLSerializable) _FilterChainList));
            } else {
                context.startElement("", "filterChainList");
                context.childAsAttributes(((XMLSerializable) _FilterChainList));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _FilterChainList));
                context.endElement();
            }
        }
    }

    /**
     * The type has no attributes of its own, so both attribute passes write nothing.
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
        return InterceptingFilterType.class;
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    static {
        schemaFragment = null;
    }

    /**
     * States: 0 is between children, 1 and 3 are inside the filterList and filterChainList
     * wrappers before their content, and 2 and 4 follow the spawned child's return while the
     * wrapper's end tag is awaited.
     */
    public class Unmarshaller
            extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----");
        }

        protected UnmarshallableObject owner() {
            // Returning the enclosing instance lets the context attach the unmarshalled fields to
            // it.
            return InterceptingFilterTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
                throws UnreportedException
        {
            switch (state) {
                case  0:
                    // Names are compared by reference with ==, so a match needs the context to
                    // pass the very same string instances. A filterChainList start pushes its
                    // attributes and moves to state 3.
                    if (("" == ___uri) && ("filterChainList" == ___local)) {
                        context.pushAttributes(__atts);
                        state = 3;
                        return;
                    }
                    if (("" == ___uri) && ("filterList" == ___local)) {
                        context.pushAttributes(__atts);
                        state = 1;
                        return;
                    }
                    // Any other element in state 0 belongs to the parent, so control goes back to
                    // it.
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return;
                case  3:
                    if (("" == ___uri) && ("filterChain" == ___local)) {
                        // The first filterChain element starts a FilterChainListTypeImpl child
                        // that consumes the list's content; when it finishes, leaveChild receives
                        // 4.
                        _FilterChainList = ((FilterChainListTypeImpl) spawnChildFromEnterElement((FilterChainListTypeImpl.class), 4, ___uri, ___local, __atts));
                        return;
                    }
                    break;
                case  1:
                    if (("" == ___uri) && ("filter" == ___local)) {
                        _FilterList = ((FilterListTypeImpl) spawnChildFromEnterElement((FilterListTypeImpl.class), 2, ___uri, ___local, __atts));
                        return;
                    }
                    break;
                default:
                    break;
            }
            // Elements not matched in states 1, 2, 3 or 4 fall to the base class.
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local)
                throws UnreportedException
        {
            switch (state) {
                case  0:
                    revertToParentFromLeaveElement(___uri, ___local);
                    return;
                case  3:
                    if (("" == ___uri) && ("filterChainList" == ___local)) {
                        // A wrapper with no inner element reaches its end tag still in state 3, so
                        // the child is spawned here instead, with next state 4. For example, an
                        // empty filterChainList goes from 0 to 3, and then this branch runs.
                        _FilterChainList = ((FilterChainListTypeImpl) spawnChildFromLeaveElement((FilterChainListTypeImpl.class), 4, ___uri, ___local));
                        return;
                    }
                    break;
                case  1:
                    if (("" == ___uri) && ("filterList" == ___local)) {
                        _FilterList = ((FilterListTypeImpl) spawnChildFromLeaveElement((FilterListTypeImpl.class), 2, ___uri, ___local));
                        return;
                    }
                    break;
                case  4:
                    if (("" == ___uri) && ("filterChainList" == ___local)) {
                        // Popping balances the pushAttributes done on entering the wrapper, and
                        // state 0 lets another wrapper or the parent's events follow.
                        context.popAttributes();
                        state = 0;
                        return;
                    }
                    break;
                case  2:
                    if (("" == ___uri) && ("filterList" == ___local)) {
                        context.popAttributes();
                        state = 0;
                        return;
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
                case  0:
                    // Attributes seen in state 0 belong to the parent element.
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return;
                default:
                    super.enterAttribute(___uri, ___local);
                    break;
            }
        }

        public void leaveAttribute(String ___uri, String ___local)
                throws UnreportedException
        {
            switch (state) {
                case  0:
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return;
                default:
                    super.leaveAttribute(___uri, ___local);
                    break;
            }
        }

        public void text(String value)
                throws UnreportedException
        {
            // Text inside the wrappers is ignored. In state 0 it goes to the parent, and a
            // RuntimeException from that is passed to handleUnexpectedTextException.
            try {
                switch (state) {
                    case  0:
                        revertToParentFromText(value);
                        break;
                    default:
                        return;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        public void leaveChild(int nextState)
                throws UnreportedException
        {
            // This class's spawns hand out only 4 and 2 as next states, so any other value goes to
            // the base class.
            switch (nextState) {
                case  4:
                    state = 4;
                    return;
                case  2:
                    state = 2;
                    return;
                default:
                    super.leaveChild(nextState);
                    break;
            }
        }

    }

}
