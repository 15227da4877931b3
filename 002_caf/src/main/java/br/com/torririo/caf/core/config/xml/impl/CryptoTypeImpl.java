/*
 * Holds the optional algorithm name of a crypto configuration element and maps it to an
 * unqualified "algorithm" XML attribute through the JAXB runtime. The nested Unmarshaller is a
 * small state machine. State 0 waits for that attribute, state 1 stores its text, and state 2
 * waits for the attribute to close before goto0 returns to 0. Anything else seen in state 0 is
 * handed back to the parent handler. Serialization reads the raw field, so the "NO_CRYPTO" default
 * from the getter is never written out.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.CryptoType;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.serializer.XMLSerializable;
import com.sun.xml.bind.serializer.XMLSerializer;
import com.sun.xml.bind.unmarshaller.ContentHandlerEx;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;
import com.sun.xml.bind.validator.ValidatableObject;

import org.xml.sax.SAXException;

public class CryptoTypeImpl implements CryptoType, UnmarshallableObject, XMLSerializable, ValidatableObject {

	/**
	 * Null until set or unmarshalled; while null, no attribute is serialized and getAlgorithm
	 * reports "NO_CRYPTO".
	 */
	protected String _Algorithm;
	private static final com.sun.msv.grammar.Grammar schemaFragment = null;

	private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
		return CryptoType.class;
	}

	public String getAlgorithm() {
		// Falls back to "NO_CRYPTO" when no algorithm attribute was set
		if (_Algorithm == null){
			return "NO_CRYPTO";
		}
		return _Algorithm;
	}

	public void setAlgorithm(String value) {
		_Algorithm = value;
	}

	public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
		return new Unmarshaller(context);
	}

	public java.lang.Class getPrimaryInterfaceClass() {
		return PRIMARY_INTERFACE_CLASS();
	}

	public void serializeElements(XMLSerializer context) throws SAXException {
	}

	/**
	 * Writes the attribute only for a non-null field. A conversion failure in text goes to the
	 * runtime's print-conversion handler, and endAttribute still runs afterwards.
	 */
	public void serializeAttributes(XMLSerializer context) throws SAXException {
		if (_Algorithm != null) {
			context.startAttribute("", "algorithm");
			try {
				context.text(_Algorithm);
			} catch (Exception e) {
				com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
	}

	public void serializeAttributeBodies(XMLSerializer context) throws SAXException {
	}

	public java.lang.Class getPrimaryInterface() {
		return CryptoType.class;
	}

	public DocumentDeclaration createRawValidator() {
		return new REDocumentDeclaration(schemaFragment);
	}

	public class Unmarshaller extends ContentHandlerEx {

		public Unmarshaller(UnmarshallingContext context) {
			super(context, "---");
		}

		protected UnmarshallableObject owner() {
			return CryptoTypeImpl.this;
		}

		public void enterElement(String ___uri, String ___local, org.xml.sax.Attributes __atts) throws UnreportedException {
			// In state 0 this type has no child elements, so any element start is returned to the
			// parent handler; states 1 and 2 fall through to the superclass.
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
				// Only the unqualified "algorithm" attribute is accepted; moving to state 1 makes
				// the next text call store its value.
				if (("" == ___uri) && ("algorithm" == ___local)) {
					state = 1;
					return;
				}
				// Any other attribute in state 0 belongs to the enclosing content, so the parent
				// handles it.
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
			// State 2 means the value has already been stored; the closing event of the same
			// attribute resets to state 0 through goto0.
			case 2:
				if (("" == ___uri) && ("algorithm" == ___local)) {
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
				case 1:
					try {
						// Stored verbatim with no conversion, so attribute text "AES" makes
						// getAlgorithm return "AES".
						_Algorithm = value;
					} catch (Exception e) {
						handleParseConversionException(e);
					}
					// After this, further text in state 2 matches no case and is dropped, so only
					// the first text chunk of the attribute is kept.
					state = 2;
					return;
				case 0:
					revertToParentFromText(value);
					return;
				}
			} catch (RuntimeException e) {
				handleUnexpectedTextException(value, e);
			}
		}

		/**
		 * Resets to state 0, then looks up an unqualified "algorithm" attribute in the context and
		 * passes its index to consumeAttribute; when none is found (index below 0), the state
		 * simply stays 0.
		 */
		private void goto0() throws UnreportedException {
			int idx;
			state = 0;
			idx = context.getAttribute("", "algorithm");
			if (idx >= 0) {
				context.consumeAttribute(idx);
				return;
			}
		}
	}
}
