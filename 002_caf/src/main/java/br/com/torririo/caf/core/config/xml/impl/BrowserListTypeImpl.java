/*
 * Converts a list of browser entries between XML and objects. A growable list holds the entries,
 * serializeElements writes them out, and the inner Unmarshaller state machine builds them from
 * parser events. Reading starts in state 0. At a browser start tag the tag's attributes are pushed
 * and one of them is consumed, which leads to enterAttribute. That call spawns a BrowserTypeImpl
 * child and adds it to the list. The child's completion moves the machine to state 2, and the
 * closing browser tag returns it to state 0 for the next entry. Events the list cannot take in
 * state 0 hand control back to the parent handler.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.BrowserListType;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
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

public class BrowserListTypeImpl implements UnmarshallableObject, XMLSerializable, ValidatableObject
		 ,BrowserListType
	{

    /**
     * Holds the entries in document order, both unmarshalled BrowserTypeImpl objects and any
     * Element items. getBrowser returns this same list, so a caller's changes are what
     * serialization later writes.
     */
    protected ListImpl _Browser;
    private static final com.sun.msv.grammar.Grammar schemaFragment;
    
	private final static Class PRIMARY_INTERFACE_CLASS() {return BrowserListType.class;}

    public BrowserListTypeImpl() {
        super();
        _Browser = new ListImpl(new java.util.ArrayList());
    }
    
    public java.util.List getBrowser() {
        return _Browser;
    }
    
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return ((ContentHandlerEx) new BrowserListTypeImpl.Unmarshaller(context));
    }
    
    public Class getPrimaryInterfaceClass() {
        return (PRIMARY_INTERFACE_CLASS());
    }
    
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        int idx_0 = 0;
        final int len_1 = _Browser.size();
        // Walks the list by index and stops when the index reaches the size read before the loop.
        // Each branch advances idx_0 by exactly one.
        while (idx_0 != len_1) {
            // Element items carry their own tag, so they are written as they are. Any other item
            // gets a browser wrapper written around it here.
            if (_Browser.get(idx_0) instanceof Element) {
                context.childAsElements(((XMLSerializable) _Browser.get(idx_0++)));
            } else {
                context.startElement("", "browser");
                // Each item is read twice, first for its attributes through the copy idx0 and then
                // for its content. Only the second read advances idx_0, so each item is still
                // visited once. For example, with two plain items the loop emits two browser
                // elements, each opened, given its attributes, closed for attributes, filled and
                // ended.
                int idx0 = idx_0;
                context.childAsAttributes(((XMLSerializable) _Browser.get(idx0++)));
                // Attributes must all be written before endAttributes, and child content only
                // after it.
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _Browser.get(idx_0++)));
                context.endElement();
            }
        }
    }
    
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx_0 = 0;
        final int len_0 = _Browser.size();
        while (idx_0 != len_0) {
            idx_0 += 1;
        }
    }
    
    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
        int idx_0 = 0;
        final int len_0 = _Browser.size();
        while (idx_0 != len_0) {
            idx_0 += 1;
        }
    }
    
    public Class getPrimaryInterface() {
        return (BrowserListType.class);
    }
    
    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }
    
    static {
        schemaFragment = null;
    }
    
    /**
     * The state field drives the machine. State 0 waits for a browser tag. State 1 means the
     * machine is inside that start tag, waiting for an attribute that spawns the child. State 2
     * means the child is done and the matching end tag is expected.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {
    	
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "---");
        }
        
        protected UnmarshallableObject owner() {
            return(BrowserListTypeImpl.this);
        }
        
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    // The == checks compare references, so a match happens only when the parser
                    // passes the same String instances as these literals.
                    if (("" == ___uri)&&("browser" == ___local)) {
                        // Pushing the tag's attributes lets goto1 look them up and consume one of
                        // them.
                        context.pushAttributes(__atts);
                        goto1();
                        return ;
                    }
                    // Any other element in state 0 ends the list, and the event goes back to the
                    // parent handler.
                    revertToParentFromEnterElement((___uri), (___local), (__atts));
                    return ;
                default:
                    super.enterElement((___uri), (___local), (__atts));
                    return ;
            }
        }
        
        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveElement((___uri), (___local));
                    return ;
                case  2 :
                    if (("" == ___uri)&&("browser" == ___local)) {
                        context.popAttributes();
                        // Resetting to 0 after popping the attributes lets a following browser
                        // sibling start a new entry.
                        state = 0;
                        return ;
                    }
                    break;
            }
            super.leaveElement((___uri), (___local));
        }
        
        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    revertToParentFromEnterAttribute((___uri), (___local));
                    return ;
                case  1 :
                    if (("" == ___uri)&&("useEJB" == ___local)) {
                    	// All six attribute names lead to the same action. The child handler takes
                    	// over the events, and 2 is the state this handler resumes in once the
                    	// child finishes.
                    	BrowserListTypeImpl.this._Browser.add(((BrowserTypeImpl) spawnChildFromEnterAttribute(BrowserTypeImpl.class,2, (___uri), (___local))));
                    	return ;
                    }
                    if (("" == ___uri)&&("contextId" == ___local)) {
                    	BrowserListTypeImpl.this._Browser.add(((BrowserTypeImpl) spawnChildFromEnterAttribute(BrowserTypeImpl.class,2, (___uri), (___local))));
                    	return ;
                    }
                    if (("" == ___uri)&&("ejbName" == ___local)) {
                    	BrowserListTypeImpl.this._Browser.add(((BrowserTypeImpl) spawnChildFromEnterAttribute(BrowserTypeImpl.class,2, (___uri), (___local))));
                    	return ;
                    }
                    if (("" == ___uri)&&("classname" == ___local)) {
                    	BrowserListTypeImpl.this._Browser.add(((BrowserTypeImpl) spawnChildFromEnterAttribute(BrowserTypeImpl.class,2, (___uri), (___local))));
                    	return ;
                    }
                    if (("" == ___uri)&&("default" == ___local)) {
                    	BrowserListTypeImpl.this._Browser.add(((BrowserTypeImpl) spawnChildFromEnterAttribute(BrowserTypeImpl.class,2, (___uri), (___local))));
                    	return ;
                    }
                    if (("" == ___uri)&&("id" == ___local)) {
                    	BrowserListTypeImpl.this._Browser.add(((BrowserTypeImpl) spawnChildFromEnterAttribute(BrowserTypeImpl.class,2, (___uri), (___local))));
                    	return ;
                    }
                    break;
            }
            // Attributes not matched in state 1, and every attribute in state 2, fall through to
            // the superclass.
            super.enterAttribute((___uri), (___local));
        }
        
        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveAttribute((___uri), (___local));
                    return ;
                default:
                    super.leaveAttribute((___uri), (___local));
                    return ;
            }
        }
        
        /**
         * In any state other than 0, text is ignored. A RuntimeException raised while handling it
         * goes to handleUnexpectedTextException.
         */
        public void text(String value)
            throws UnreportedException
        {
            try {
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
        
        /**
         * This is reached when a spawned child finishes and passes back the state given at spawn
         * time. Only 2 is handled here.
         */
        public void leaveChild(int nextState)
            throws UnreportedException
        {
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
         * Moves to state 1, then checks six attribute names in a fixed order and consumes only the
         * first one present. For example, a browser tag with classname and id consumes id, which
         * brings enterAttribute for id in state 1, where the child is created. If none of the six
         * is present, the state stays 1 and no child is spawned by this method.
         */
        private void goto1()
            throws UnreportedException
        {
            state = 1;
            int idx = context.getAttribute("", "contextId");
            if (idx >= 0) {
            	context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "id");
            if (idx >= 0) {
            	context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "default");
            if (idx >= 0) {
            	context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "useEJB");
            if (idx >= 0) {
            	context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "classname");
            if (idx >= 0) {
            	context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "ejbName");
            if (idx >= 0) {
            	context.consumeAttribute(idx);
                return ;
            }
        }
        
    }

}
