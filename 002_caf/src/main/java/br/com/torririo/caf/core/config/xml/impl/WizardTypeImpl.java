/*
 * Binds a wizard configuration element to Java objects and back through the JAXB runtime. The
 * element holds a list of webWizard entries and an optional taskList. Parsing runs through the
 * inner Unmarshaller, a state machine driven by element, attribute and text callbacks from the
 * UnmarshallingContext. It appends a WebWizardTypeImpl per webWizard element and stores a
 * TaskListTypeImpl when a task element appears inside taskList. Serialization walks the same data
 * back out, writing all webWizard entries before the taskList.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.TaskListType;
import br.com.torririo.caf.core.config.xml.WizardType;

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

/**
 * Implements the WizardType interface along with the runtime hooks for unmarshalling,
 * serialization and validation; the getters hand out the live fields rather than copies made here.
 */
public class WizardTypeImpl implements WizardType, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * getWebWizard returns this very list, so entries added by callers or by the unmarshaller are
     * what serializeElements later writes, in list order.
     */
    protected ListImpl _WebWizard = new ListImpl(new ArrayList());
    /**
     * Stays null until setTaskList is called or a task element is parsed; serializeElements writes
     * nothing for it while null.
     */
    protected TaskListType _TaskList;

    private static final com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return br.com.torririo.caf.core.config.xml.WizardType.class;
    }

    public List getWebWizard() {
        return _WebWizard;
    }

    public TaskListType getTaskList() {
        return _TaskList;
    }

    public void setTaskList(TaskListType value) {
        _TaskList = value;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new WizardTypeImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Writes each webWizard item and then the taskList; an item that is itself an Element writes
     * its own start and end tags, while a plain type item is wrapped here in a webWizard or
     * taskList tag.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException {
        int idx = 0;
        int len = (_WebWizard.size());
        while (idx!= len) {
            // Only the Element branch advances idx itself; the else branch advances it in the
            // final childAsElements call, so each item is read once per pass and the loop ends
            // when idx reaches len.
            if (_WebWizard.get(idx) instanceof Element) {
                context.childAsElements(((XMLSerializable) _WebWizard.get(idx++)));
            } else {
                context.startElement("", "webWizard");
                // A copy of idx lets the attribute pass read the same item without moving the loop
                // index, which must advance only once per item.
                int idx_2 = idx;
                context.childAsAttributes(((XMLSerializable) _WebWizard.get(idx_2++)));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _WebWizard.get(idx++)));
                context.endElement();
            }
        }
        if (_TaskList!= null) {
            if (_TaskList instanceof Element) {
                context.childAsElements(((XMLSerializable) _TaskList));
            } else {
                context.startElement("", "taskList");
                context.childAsAttributes(((XMLSerializable) _TaskList));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _TaskList));
                context.endElement();
            }
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException {
        int idx = 0;
        int len = _WebWizard.size();
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException {
        int idx = 0;
        int len = _WebWizard.size();
    }

    public Class getPrimaryInterface() {
        return br.com.torririo.caf.core.config.xml.WizardType.class;
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    static {
        schemaFragment = null;
    }

    /**
     * Tracks its position in the state field: 0 is between children, 1 is reading webWizard
     * attributes, 2 follows a finished webWizard child, 3 is inside taskList before its task, and
     * 4 follows the finished task child.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----");
        }

        protected UnmarshallableObject owner() {
            return WizardTypeImpl.this;
        }

        /**
         * In state 0 a taskList or webWizard start tag is taken here; any other tag hands control
         * back to the parent handler.
         */
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    // The == test compares string references, so a name matches only when the
                    // context passes the same interned instance as the literal.
                    if (("" == ___uri)&&("taskList" == ___local)) {
                        context.pushAttributes(__atts);
                        state = 3;
                        return ;
                    }
                    if (("" == ___uri)&&("webWizard" == ___local)) {
                        context.pushAttributes(__atts);
                        beginWebWizard();
                        return ;
                    }
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
                case  3 :
                    if (("" == ___uri)&&("task" == ___local)) {
                        // The spawned child is given return state 4, which leaveChild restores
                        // once the task content is finished.
                        WizardTypeImpl.this._TaskList = ((TaskListTypeImpl) spawnChildFromEnterElement(TaskListTypeImpl.class, 4, ___uri, ___local, __atts));
                        return ;
                    }
                    break;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        /**
         * Closing tags in states 2 and 4 pop the attributes pushed when the element opened and
         * return to state 0, ready for the next sibling.
         */
        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
                case  2 :
                    if (("" == ___uri)&&("webWizard" == ___local)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  4 :
                    if (("" == ___uri)&&("taskList" == ___local)) {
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

        /**
         * In state 1 any of the six webWizard attribute names spawns a new WebWizardTypeImpl and
         * appends it, with return state 2; only one child is spawned per webWizard element because
         * beginWebWizard consumes a single attribute.
         */
        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
                case  1 :
                    if (("" == ___uri)&&("id" == ___local)) {
                        WizardTypeImpl.this._WebWizard.add(((WebWizardTypeImpl) spawnChildFromEnterAttribute(WebWizardTypeImpl.class, 2, ___uri, ___local)));
                        return ;
                    }
                    if (("" == ___uri)&&("xmlFileName" == ___local)) {
                        WizardTypeImpl.this._WebWizard.add(((WebWizardTypeImpl) spawnChildFromEnterAttribute(WebWizardTypeImpl.class, 2, ___uri, ___local)));
                        return ;
                    }
                    if (("" == ___uri)&&("errorPage" == ___local)) {
                        WizardTypeImpl.this._WebWizard.add(((WebWizardTypeImpl) spawnChildFromEnterAttribute(WebWizardTypeImpl.class, 2, ___uri, ___local)));
                        return ;
                    }
                    if (("" == ___uri)&&("description" == ___local)) {
                        WizardTypeImpl.this._WebWizard.add(((WebWizardTypeImpl) spawnChildFromEnterAttribute(WebWizardTypeImpl.class, 2, ___uri, ___local)));
                        return ;
                    }
                    if (("" == ___uri)&&("successPage" == ___local)) {
                        WizardTypeImpl.this._WebWizard.add(((WebWizardTypeImpl) spawnChildFromEnterAttribute(WebWizardTypeImpl.class, 2, ___uri, ___local)));
                        return ;
                    }
                    if (("" == ___uri)&&("wizardPage" == ___local)) {
                        WizardTypeImpl.this._WebWizard.add(((WebWizardTypeImpl) spawnChildFromEnterAttribute(WebWizardTypeImpl.class, 2, ___uri, ___local)));
                        return ;
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local);
        }

        /**
         * Only state 0 defers to the parent; every other state lets the base class handle the
         * closing attribute.
         */
        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local);
            }
        }

        /**
         * Text in any state other than 0 is silently dropped, and a RuntimeException raised while
         * reverting is routed to handleUnexpectedTextException instead of propagating.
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
         * Restores the state requested when a child was spawned: 2 after a webWizard child, 4
         * after a taskList child.
         */
        public void leaveChild(int nextState)
            throws UnreportedException
        {
            switch (nextState) {
                case  2 :
                    state = 2;
                    return ;
                case  4 :
                    state = 4;
                    return ;
                default:
                    super.leaveChild(nextState);
            }
        }

        // Enters the webWizard content and hands the first known attribute to the child unmarshaller
        private void beginWebWizard()
            throws UnreportedException
        {
            // State 1 is set before scanning so that the consumed attribute is handled by the
            // state 1 branch of enterAttribute.
            state = 1;
            int attIdx;
            // The do-while(false) serves as a breakable block: the first attribute found in the
            // order id, successPage, xmlFileName, errorPage, description, wizardPage is consumed,
            // and the rest are left for the child.
            do {
                if ((attIdx = context.getAttribute("", "id"))>= 0) {
                    context.consumeAttribute(attIdx);
                    break;
                }
                if ((attIdx = context.getAttribute("", "successPage"))>= 0) {
                    context.consumeAttribute(attIdx);
                    break;
                }
                if ((attIdx = context.getAttribute("", "xmlFileName"))>= 0) {
                    context.consumeAttribute(attIdx);
                    break;
                }
                if ((attIdx = context.getAttribute("", "errorPage"))>= 0) {
                    context.consumeAttribute(attIdx);
                    break;
                }
                if ((attIdx = context.getAttribute("", "description"))>= 0) {
                    context.consumeAttribute(attIdx);
                    break;
                }
                if ((attIdx = context.getAttribute("", "wizardPage"))>= 0) {
                    context.consumeAttribute(attIdx);
                    break;
                }
                // When none of the six attributes is present, no child is spawned and the state
                // stays at 1.
                return ;
            } while (false);
        }

    }

}
