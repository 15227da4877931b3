/*
 * Holds the end-of-line code and CSV separator of a CSV report configuration and maps them to the
 * "EOLCode" and "CSVSeparator" child elements. On output, each non-null child is written, EOLCode
 * first. The nested Unmarshaller starts in state 0. Entering CSVSeparator moves it to 3 and
 * EOLCode to 1. There, the element's attribute ("value" or "codeAscII") or its end tag spawns a
 * child Impl to parse it. The child returns through leaveChild with 4 or 2, and the closing tag
 * then pops the attributes pushed on entry and returns to 0.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.CsvReportType;
import br.com.torririo.caf.core.config.xml.CsvSeparatorType;
import br.com.torririo.caf.core.config.xml.EolCodeType;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.serializer.XMLSerializable;
import com.sun.xml.bind.serializer.XMLSerializer;
import com.sun.xml.bind.unmarshaller.ContentHandlerEx;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;
import com.sun.xml.bind.validator.ValidatableObject;

import javax.xml.bind.Element;

import org.xml.sax.SAXException;

public class CsvReportTypeImpl implements CsvReportType, UnmarshallableObject, XMLSerializable, ValidatableObject {

	/**
	 * Null means the CSVSeparator element is omitted on output.
	 */
	protected CsvSeparatorType _CSVSeparator;
	/**
	 * Null means the EOLCode element is omitted on output.
	 */
	protected EolCodeType _EOLCode;
	private static final com.sun.msv.grammar.Grammar schemaFragment = null;

	private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
		return CsvReportType.class;
	}

	public CsvSeparatorType getCSVSeparator() {
		return _CSVSeparator;
	}

	public void setCSVSeparator(CsvSeparatorType value) {
		_CSVSeparator = value;
	}

	public EolCodeType getEOLCode() {
		return _EOLCode;
	}

	public void setEOLCode(EolCodeType value) {
		_EOLCode = value;
	}

	public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
		return new Unmarshaller(context);
	}

	public java.lang.Class getPrimaryInterfaceClass() {
		return PRIMARY_INTERFACE_CLASS();
	}

	public void serializeElements(XMLSerializer context) throws SAXException {
		// An EOLCode value that is itself an Element writes its own tag, so only its content is
		// emitted. Otherwise this method wraps it in an unqualified "EOLCode" tag, writing
		// attributes before endAttributes and then child elements.
		if (_EOLCode != null) {
			if (_EOLCode instanceof Element) {
				context.childAsElements(((XMLSerializable) _EOLCode));
			} else {
				context.startElement("", "EOLCode");
				context.childAsAttributes(((XMLSerializable) _EOLCode));
				context.endAttributes();
				context.childAsElements(((XMLSerializable) _EOLCode));
				context.endElement();
			}
		}
		// Same wrapping rule as for EOLCode; the output order is fixed regardless of the order the
		// elements were read in.
		if (_CSVSeparator != null) {
			if (_CSVSeparator instanceof Element) {
				context.childAsElements(((XMLSerializable) _CSVSeparator));
			} else {
				context.startElement("", "CSVSeparator");
				context.childAsAttributes(((XMLSerializable) _CSVSeparator));
				context.endAttributes();
				context.childAsElements(((XMLSerializable) _CSVSeparator));
				context.endElement();
			}
		}
	}

	public void serializeAttributes(XMLSerializer context) throws SAXException {
	}

	public void serializeAttributeBodies(XMLSerializer context) throws SAXException {
	}

	public java.lang.Class getPrimaryInterface() {
		return CsvReportType.class;
	}

	public DocumentDeclaration createRawValidator() {
		return new REDocumentDeclaration(schemaFragment);
	}

	public class Unmarshaller extends ContentHandlerEx {

		public Unmarshaller(UnmarshallingContext context) {
			super(context, "-----");
		}

		protected UnmarshallableObject owner() {
			return CsvReportTypeImpl.this;
		}

		public void enterElement(String ___uri, String ___local, org.xml.sax.Attributes __atts) throws UnreportedException {
			switch (state) {
			case 0:
				// Both children are accepted in either order from state 0; a repeated element
				// spawns a new child and overwrites the field.
				if (("" == ___uri) && ("CSVSeparator" == ___local)) {
					// The element's attributes are pushed so goto3 can find "value" in the
					// context; they are popped again in leaveElement state 4.
					context.pushAttributes(__atts);
					goto3();
					return;
				}
				if (("" == ___uri) && ("EOLCode" == ___local)) {
					context.pushAttributes(__atts);
					goto1();
					return;
				}
				// Any other element ends this object's content, so the parent handler takes over.
				revertToParentFromEnterElement(___uri, ___local, __atts);
				return;
			}
			super.enterElement(___uri, ___local, __atts);
		}

		public void leaveElement(String ___uri, String ___local) throws UnreportedException {
			switch (state) {
			case 0:
				revertToParentFromLeaveElement(___uri, ___local);
				return;
			case 1:
				if (("" == ___uri) && ("EOLCode" == ___local)) {
					// Reaching the end tag in state 1 means no codeAscII attribute started a
					// child; one is spawned here, resuming in state 2.
					_EOLCode = ((EolCodeTypeImpl) spawnChildFromLeaveElement((EolCodeTypeImpl.class), 2, ___uri, ___local));
					return;
				}
				break;
			case 2:
				// The child is finished, so the attributes pushed on entry are popped, keeping the
				// push and pop pairs balanced.
				if (("" == ___uri) && ("EOLCode" == ___local)) {
					context.popAttributes();
					state = 0;
					return;
				}
				break;
			case 3:
				if (("" == ___uri) && ("CSVSeparator" == ___local)) {
					_CSVSeparator = ((CsvSeparatorTypeImpl) spawnChildFromLeaveElement((CsvSeparatorTypeImpl.class), 4, ___uri, ___local));
					return;
				}
				break;
			case 4:
				if (("" == ___uri) && ("CSVSeparator" == ___local)) {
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
				// In state 1 the codeAscII attribute starts the EolCodeTypeImpl child, which
				// reports back with state 2.
				if (("" == ___uri) && ("codeAscII" == ___local)) {
					_EOLCode = ((EolCodeTypeImpl) spawnChildFromEnterAttribute((EolCodeTypeImpl.class), 2, ___uri, ___local));
					return;
				}
				break;
			case 3:
				// In state 3 the value attribute starts the CsvSeparatorTypeImpl child, which
				// reports back with state 4.
				if (("" == ___uri) && ("value" == ___local)) {
					_CSVSeparator = ((CsvSeparatorTypeImpl) spawnChildFromEnterAttribute((CsvSeparatorTypeImpl.class), 4, ___uri, ___local));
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
				// Only state 0 handles text, by passing it to the parent; in states 1 to 4 text
				// matches no case and is silently dropped.
				case 0:
					revertToParentFromText(value);
					return;
				}
			} catch (RuntimeException e) {
				handleUnexpectedTextException(value, e);
			}
		}

		/**
		 * Children call this with the state given when they were spawned. Only 2 and 4 are handled
		 * here, so the matching closing tag is recognized in leaveElement.
		 */
		public void leaveChild(int nextState) throws UnreportedException {
			switch (nextState) {
			case 2:
				state = 2;
				return;
			case 4:
				state = 4;
				return;
			}
			super.leaveChild(nextState);
		}

		/**
		 * Enters state 3 and passes the index of a pushed unqualified "value" attribute to
		 * consumeAttribute; without it, state 3 waits for the end tag.
		 */
		private void goto3() throws UnreportedException {
			int idx;
			state = 3;
			idx = context.getAttribute("", "value");
			if (idx >= 0) {
				context.consumeAttribute(idx);
				return;
			}
		}

		/**
		 * Enters state 1 and passes the index of a pushed "codeAscII" attribute to
		 * consumeAttribute; without it, the end tag spawns the child instead.
		 */
		private void goto1() throws UnreportedException {
			int idx;
			state = 1;
			idx = context.getAttribute("", "codeAscII");
			if (idx >= 0) {
				context.consumeAttribute(idx);
				return;
			}
		}
	}
}
