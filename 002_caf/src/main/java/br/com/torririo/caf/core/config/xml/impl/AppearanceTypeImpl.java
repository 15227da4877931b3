/*
 * Bean for the appearance element, holding three optional string attributes: separator,
 * nlsCurrentPage and maxGotoPage. serializeAttributes writes out the non-null fields. The inner
 * Unmarshaller fills the same fields from SAX attribute events. It has one state variable: an
 * attribute name moves it from 0 to an odd state, the text stores the value and moves it to the
 * next even state, and the matching leaveAttribute returns it to 0 through goto0. The class has no
 * child elements, so element events in state 0 go back to the parent handler.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.AppearanceType;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.marshaller.Util;
import com.sun.xml.bind.serializer.XMLSerializable;
import com.sun.xml.bind.serializer.XMLSerializer;
import com.sun.xml.bind.unmarshaller.ContentHandlerEx;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;
import com.sun.xml.bind.validator.ValidatableObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AppearanceTypeImpl implements AppearanceType, UnmarshallableObject, XMLSerializable, ValidatableObject {

	/**
	 * Each of the three fields stays null until its attribute is read or set, and a null field is
	 * omitted when serializing.
	 */
	protected String _Separator;
	protected String _NlsCurrentPage;
	protected String _MaxGotoPage;
	private static final Grammar schemaFragment = null;

	private static final Class PRIMARY_INTERFACE_CLASS() {
		return AppearanceType.class;
	}

	public String getSeparator() {
		return _Separator;
	}

	public void setSeparator(String value) {
		_Separator = value;
	}

	public String getNlsCurrentPage() {
		return _NlsCurrentPage;
	}

	public void setNlsCurrentPage(String value) {
		_NlsCurrentPage = value;
	}

	public String getMaxGotoPage() {
		return _MaxGotoPage;
	}

	public void setMaxGotoPage(String value) {
		_MaxGotoPage = value;
	}

	public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
		return new Unmarshaller(context);
	}

	public Class getPrimaryInterfaceClass() {
		return PRIMARY_INTERFACE_CLASS();
	}

	public void serializeElements(XMLSerializer context) throws SAXException {
	}

	/**
	 * Writes attributes in the fixed order separator, nlsCurrentPage, maxGotoPage, skipping null
	 * ones. A conversion failure while writing the text is handed to
	 * Util.handlePrintConversionException.
	 */
	public void serializeAttributes(XMLSerializer context) throws SAXException {
		if (_Separator != null) {
			context.startAttribute("", "separator");
			try {
				context.text(_Separator);
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (_NlsCurrentPage != null) {
			context.startAttribute("", "nlsCurrentPage");
			try {
				context.text(_NlsCurrentPage);
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (_MaxGotoPage != null) {
			context.startAttribute("", "maxGotoPage");
			try {
				context.text(_MaxGotoPage);
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
	}

	public void serializeAttributeBodies(XMLSerializer context) throws SAXException {
	}

	public Class getPrimaryInterface() {
		return AppearanceType.class;
	}

	public DocumentDeclaration createRawValidator() {
		return new REDocumentDeclaration(schemaFragment);
	}

	/**
	 * State map: 0 means idle. 1/2 handle separator, 3/4 handle nlsCurrentPage and 5/6 handle
	 * maxGotoPage, where the odd state waits for text and the even state waits for the closing
	 * leaveAttribute. For example, enterAttribute("", "separator") sets 1, text("|") stores "|"
	 * and sets 2, and leaveAttribute("", "separator") returns to 0.
	 */
	public class Unmarshaller extends ContentHandlerEx {

		public Unmarshaller(UnmarshallingContext context) {
			super(context, "-------");
		}

		protected UnmarshallableObject owner() {
			return AppearanceTypeImpl.this;
		}

		/**
		 * An element can only start or end when no attribute is open. In state 0 the event goes
		 * back to the parent handler, and in any other state it goes to the superclass.
		 */
		public void enterElement(String ___uri, String ___local, Attributes __atts) throws UnreportedException {
			switch (state) {
			case 0:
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
			}
			super.leaveElement(___uri, ___local);
		}

		public void enterAttribute(String ___uri, String ___local) throws UnreportedException {
			switch (state) {
			case 0:
				// The names are compared with ==, so they must arrive as the same String instances
				// as these literals, as interned strings are.
				if ("" == ___uri && "separator" == ___local) {
					state = 1;
					return;
				}
				if ("" == ___uri && "nlsCurrentPage" == ___local) {
					state = 3;
					return;
				}
				if ("" == ___uri && "maxGotoPage" == ___local) {
					state = 5;
					return;
				}
				// In state 0, an attribute that is not one of the three goes back to the parent
				// handler.
				revertToParentFromEnterAttribute(___uri, ___local);
				return;
			}
			super.enterAttribute(___uri, ___local);
		}

		public void leaveAttribute(String ___uri, String ___local) throws UnreportedException {
			switch (state) {
			case 0:
				revertToParentFromLeaveAttribute(___uri, ___local);
				return;
			// A leaveAttribute whose name does not match the attribute being read breaks out of
			// the switch and goes to the superclass.
			case 2:
				if ("" == ___uri && "separator" == ___local) {
					goto0();
					return;
				}
				break;
			case 4:
				if ("" == ___uri && "nlsCurrentPage" == ___local) {
					goto0();
					return;
				}
				break;
			case 6:
				if ("" == ___uri && "maxGotoPage" == ___local) {
					goto0();
					return;
				}
				break;
			}
			super.leaveAttribute(___uri, ___local);
		}

		/**
		 * Text in states 2, 4 and 6 matches no case and is dropped. A RuntimeException from any
		 * case goes to handleUnexpectedTextException.
		 */
		public void text(String value) throws UnreportedException {
			try {
				switch (state) {
				case 0:
					revertToParentFromText(value);
					return;
				case 1:
					try {
						_Separator = value;
					} catch (Exception e) {
						handleParseConversionException(e);
					}
					state = 2;
					return;
				case 3:
					try {
						_NlsCurrentPage = value;
					} catch (Exception e) {
						handleParseConversionException(e);
					}
					state = 4;
					return;
				case 5:
					try {
						_MaxGotoPage = value;
					} catch (Exception e) {
						handleParseConversionException(e);
					}
					state = 6;
					return;
				}
			} catch (RuntimeException e) {
				handleUnexpectedTextException(value, e);
			}
		}

		// Back to the initial state, then consumes the next pending attribute, if any.
		private void goto0() throws UnreportedException {
			state = 0;
			int idx;
			// Looks for pending attributes in the same order the switch checks them; a negative
			// index means the attribute is absent.
			idx = context.getAttribute("", "separator");
			if (idx >= 0) {
				context.consumeAttribute(idx);
				return;
			}
			idx = context.getAttribute("", "nlsCurrentPage");
			if (idx >= 0) {
				context.consumeAttribute(idx);
				return;
			}
			idx = context.getAttribute("", "maxGotoPage");
			if (idx >= 0) {
				context.consumeAttribute(idx);
				return;
			}
		}
	}

}
