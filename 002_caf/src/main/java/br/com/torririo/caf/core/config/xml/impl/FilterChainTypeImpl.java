/*
 * Holds default and id attributes plus a text value for an element whose content is plain text,
 * and maps them to and from XML. In the inner Unmarshaller, state 0 reads attributes through odd
 * states 1 and 3 and even states 2 and 4. Text arriving in state 0 is taken as the element's
 * content and moves to state 5, which is the only state where the element end is handed back to
 * the parent. On writing, serializeAttributes emits default and id, and serializeElements emits
 * _Value as text.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.FilterChainType;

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

public class FilterChainTypeImpl implements FilterChainType, UnmarshallableObject, XMLSerializable, ValidatableObject {

	/**
	 * The element's text content, not an attribute; it stays null until set or parsed.
	 */
	protected String _Value;
	protected String _Default;
	protected String _Id;
	private static final Grammar schemaFragment = null;

	private static final Class PRIMARY_INTERFACE_CLASS() {
		return FilterChainType.class;
	}

	public String getValue() {
		return _Value;
	}

	public void setValue(String value) {
		_Value = value;
	}

	public String getDefault() {
		return _Default;
	}

	public void setDefault(String value) {
		_Default = value;
	}

	public String getId() {
		return _Id;
	}

	public void setId(String value) {
		_Id = value;
	}

	public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
		return new Unmarshaller(context);
	}

	public Class getPrimaryInterfaceClass() {
		return PRIMARY_INTERFACE_CLASS();
	}

	/**
	 * Writes _Value as bare text with no wrapping element, and nothing when it is null.
	 */
	public void serializeElements(XMLSerializer context) throws SAXException {
		if (_Value != null) {
			try {
				context.text(_Value);
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
		}
	}

	/**
	 * Written in the order default, id; a null field is skipped. A conversion failure goes to
	 * Util.handlePrintConversionException, and endAttribute still runs.
	 */
	public void serializeAttributes(XMLSerializer context) throws SAXException {
		if (_Default != null) {
			context.startAttribute("", "default");
			try {
				context.text(_Default);
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (_Id != null) {
			context.startAttribute("", "id");
			try {
				context.text(_Id);
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
	}

	public void serializeAttributeBodies(XMLSerializer context) throws SAXException {
	}

	public Class getPrimaryInterface() {
		return FilterChainType.class;
	}

	public DocumentDeclaration createRawValidator() {
		return new REDocumentDeclaration(schemaFragment);
	}

	public class Unmarshaller extends ContentHandlerEx {

		public Unmarshaller(UnmarshallingContext context) {
			super(context, "------");
		}

		protected UnmarshallableObject owner() {
			return FilterChainTypeImpl.this;
		}

		public void enterElement(String ___uri, String ___local, Attributes __atts) throws UnreportedException {
			switch (state) {
			case 0:
				revertToParentFromEnterElement(___uri, ___local, __atts);
				return;
			}
			super.enterElement(___uri, ___local, __atts);
		}

		/**
		 * The end tag goes to revertToParentFromLeaveElement only in state 5, which is reached
		 * after text. An end tag arriving in state 0 goes to the base class instead.
		 */
		public void leaveElement(String ___uri, String ___local) throws UnreportedException {
			switch (state) {
			case 5:
				revertToParentFromLeaveElement(___uri, ___local);
				return;
			}
			super.leaveElement(___uri, ___local);
		}

		/**
		 * Names are compared with ==, so they must be the same String instances as the literals.
		 * Other attributes in state 0 are handed back to the parent.
		 */
		public void enterAttribute(String ___uri, String ___local) throws UnreportedException {
			switch (state) {
			case 0:
				if ("" == ___uri && "default" == ___local) {
					state = 1;
					return;
				}
				if ("" == ___uri && "id" == ___local) {
					state = 3;
					return;
				}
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
			case 2:
				if ("" == ___uri && "default" == ___local) {
					goto0();
					return;
				}
				break;
			case 4:
				if ("" == ___uri && "id" == ___local) {
					goto0();
					return;
				}
				break;
			}
			super.leaveAttribute(___uri, ___local);
		}

		public void text(String value) throws UnreportedException {
			try {
				switch (state) {
				// Text in state 0 is the element's content. After it is stored, state 5 matches no
				// attribute or text case here, so later text is dropped.
				case 0:
					try {
						_Value = value;
					} catch (Exception e) {
						handleParseConversionException(e);
					}
					state = 5;
					return;
				case 1:
					try {
						_Default = value;
					} catch (Exception e) {
						handleParseConversionException(e);
					}
					state = 2;
					return;
				case 3:
					try {
						_Id = value;
					} catch (Exception e) {
						handleParseConversionException(e);
					}
					state = 4;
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
			// Checked default before id, and at most one is consumed per call.
			idx = context.getAttribute("", "default");
			if (idx >= 0) {
				context.consumeAttribute(idx);
				return;
			}
			idx = context.getAttribute("", "id");
			if (idx >= 0) {
				context.consumeAttribute(idx);
				return;
			}
		}
	}

}
