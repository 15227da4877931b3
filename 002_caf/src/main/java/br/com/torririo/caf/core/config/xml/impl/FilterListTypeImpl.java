/*
 * Holds a list of filter entries and converts it between XML and objects. Reading runs through the
 * inner Unmarshaller, a state machine driven by element, attribute and text callbacks. Each filter
 * start tag pushes its attributes, and goto1 consumes a pending id or impl attribute. In state 1
 * that attribute spawns a FilterTypeImpl child, which is appended to _Filter and hands back in
 * state 2. The filter end tag pops the attributes and returns to state 0. Writing goes the other
 * way in serializeElements, and both paths use the same list that getFilter returns.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.FilterListType;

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
import com.sun.xml.bind.validator.ValidatableObject;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FilterListTypeImpl implements FilterListType, UnmarshallableObject, XMLSerializable, ValidatableObject {

	/**
	 * Shared by getFilter, serializeElements and the Unmarshaller. Every entry added while reading
	 * is a FilterTypeImpl.
	 */
	protected ListImpl _Filter = new ListImpl(new ArrayList());
	private static final Grammar schemaFragment = null;

	private static final Class PRIMARY_INTERFACE_CLASS() {
		return FilterListType.class;
	}

	/**
	 * Returns the field itself rather than a copy, so changes a caller makes to the list change
	 * what serializeElements writes.
	 */
	public List getFilter() {
		return _Filter;
	}

	public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
		return new Unmarshaller(context);
	}

	public Class getPrimaryInterfaceClass() {
		return PRIMARY_INTERFACE_CLASS();
	}

	/**
	 * Entries that implement Element write their own tags. Any other entry is wrapped in a filter
	 * element. Its attributes go out before endAttributes and its child content after it. Example:
	 * two plain FilterTypeImpl entries produce two filter elements in list order. Each entry must
	 * implement XMLSerializable, or the cast throws ClassCastException.
	 */
	public void serializeElements(XMLSerializer context) throws SAXException {
		for (int idx = 0; idx < _Filter.size(); idx++) {
			if (_Filter.get(idx) instanceof Element) {
				context.childAsElements((XMLSerializable) _Filter.get(idx));
			} else {
				context.startElement("", "filter");
				context.childAsAttributes((XMLSerializable) _Filter.get(idx));
				context.endAttributes();
				context.childAsElements((XMLSerializable) _Filter.get(idx));
				context.endElement();
			}
		}
	}

	public void serializeAttributes(XMLSerializer context) throws SAXException {
	}

	public void serializeAttributeBodies(XMLSerializer context) throws SAXException {
	}

	public Class getPrimaryInterface() {
		return FilterListType.class;
	}

	/**
	 * Builds a validator declaration from the static schemaFragment grammar.
	 */
	public DocumentDeclaration createRawValidator() {
		return new REDocumentDeclaration(schemaFragment);
	}

	/**
	 * States: 0 between filter elements, 1 inside a filter start tag before its child exists, 2
	 * after the child has handed back and before the filter end tag.
	 */
	public class Unmarshaller extends ContentHandlerEx {

		public Unmarshaller(UnmarshallingContext context) {
			super(context, "---");
		}

		protected UnmarshallableObject owner() {
			return FilterListTypeImpl.this;
		}

		public void enterElement(String ___uri, String ___local, Attributes __atts) throws UnreportedException {
			switch (state) {
			case 0:
				// These == tests compare references, so they match only when the names passed in
				// are the same String instances as these literals.
				if ("" == ___uri && "filter" == ___local) {
					// Pushing the attributes lets goto1 find and consume id or impl among them;
					// the matching popAttributes runs at the filter end tag.
					context.pushAttributes(__atts);
					goto1();
					return;
				}
				// In state 0, anything but a filter start tag ends this list, and handling passes
				// to the parent handler.
				revertToParentFromEnterElement(___uri, ___local, __atts);
				return;
			case 1:
				if ("" == ___uri && "param" == ___local) {
					// A param start tag in state 1 also spawns a FilterTypeImpl child, created
					// with next state 2.
					_Filter.add((FilterTypeImpl) spawnChildFromEnterElement(FilterTypeImpl.class, 2, ___uri, ___local, __atts));
					return;
				}
				break;
			}
			super.enterElement(___uri, ___local, __atts);
		}

		public void leaveElement(String ___uri, String ___local) throws UnreportedException {
			switch (state) {
			case 0:
				revertToParentFromLeaveElement(___uri, ___local);
				return;
			case 2:
				// Resetting to 0 lets another filter element follow in the same list.
				if ("" == ___uri && "filter" == ___local) {
					context.popAttributes();
					state = 0;
					return;
				}
				break;
			}
			super.leaveElement(___uri, ___local);
		}

		public void enterAttribute(String ___uri, String ___local) throws UnreportedException {
			switch (state) {
			case 0:
				revertToParentFromEnterAttribute(___uri, ___local);
				return;
			case 1:
				if ("" == ___uri && "id" == ___local) {
					// The child is added to the list as soon as it is spawned, before its own
					// fields are read. It resumes this handler through leaveChild with state 2.
					_Filter.add((FilterTypeImpl) spawnChildFromEnterAttribute(FilterTypeImpl.class, 2, ___uri, ___local));
					return;
				}
				if ("" == ___uri && "impl" == ___local) {
					_Filter.add((FilterTypeImpl) spawnChildFromEnterAttribute(FilterTypeImpl.class, 2, ___uri, ___local));
					return;
				}
				break;
			}
			super.enterAttribute(___uri, ___local);
		}

		public void leaveAttribute(String ___uri, String ___local) throws UnreportedException {
			switch (state) {
			case 0:
				revertToParentFromLeaveAttribute(___uri, ___local);
				return;
			}
			super.leaveAttribute(___uri, ___local);
		}

		public void text(String value) throws UnreportedException {
			try {
				switch (state) {
				case 0:
					revertToParentFromText(value);
					return;
				}
			} catch (RuntimeException e) {
				handleUnexpectedTextException(value, e);
			}
		}

		/**
		 * State 2 is the only return point this handler accepts from a child; other values go to
		 * the base class.
		 */
		public void leaveChild(int nextState) throws UnreportedException {
			switch (nextState) {
			case 2:
				state = 2;
				return;
			}
			super.leaveChild(nextState);
		}

		// Inside a filter element: its first pending attribute starts the child.
		private void goto1() throws UnreportedException {
			state = 1;
			int idx;
			idx = context.getAttribute("", "id");
			if (idx >= 0) {
				context.consumeAttribute(idx);
				return;
			}
			// impl is checked only when no id is pending. If neither is present, the state stays 1
			// and a param start tag can still spawn the child.
			idx = context.getAttribute("", "impl");
			if (idx >= 0) {
				context.consumeAttribute(idx);
				return;
			}
		}
	}

}
