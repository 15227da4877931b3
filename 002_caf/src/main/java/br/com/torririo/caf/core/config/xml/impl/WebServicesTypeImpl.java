/*
 * Maps a web services element with six optional string attributes to fields and back. The
 * attributes are key and trust file paths, their passwords, useSSH and wsdlAddress. The element
 * has no child content, so serializeAttributes writes each non-null field as an attribute. Reading
 * pairs two states with each attribute, numbered 1 to 12 in declaration order. Entering an
 * attribute sets the odd state, its text stores the value and sets the following even state, and
 * leaving it calls goto0. goto0 resets to 0 and consumes the next pending attribute. Anything else
 * seen in state 0 returns control to the parent handler.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.WebServicesType;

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

public class WebServicesTypeImpl implements WebServicesType, UnmarshallableObject, XMLSerializable, ValidatableObject {

	/**
	 * Every field holds the attribute text exactly as read, with no conversion; null means the
	 * attribute is absent.
	 */
	protected String _KeyFilePath;
	protected String _TrustFilePath;
	protected String _PasswordtrustFile;
	protected String _PasswordkeyFile;
	protected String _UseSSH;
	protected String _WsdlAddress;
	private static final Grammar schemaFragment = null;

	private static final Class PRIMARY_INTERFACE_CLASS() {
		return WebServicesType.class;
	}

	public String getKeyFilePath() {
		return _KeyFilePath;
	}

	public void setKeyFilePath(String value) {
		_KeyFilePath = value;
	}

	public String getTrustFilePath() {
		return _TrustFilePath;
	}

	public void setTrustFilePath(String value) {
		_TrustFilePath = value;
	}

	public String getPasswordtrustFile() {
		return _PasswordtrustFile;
	}

	public void setPasswordtrustFile(String value) {
		_PasswordtrustFile = value;
	}

	public String getPasswordkeyFile() {
		return _PasswordkeyFile;
	}

	public void setPasswordkeyFile(String value) {
		_PasswordkeyFile = value;
	}

	public String getUseSSH() {
		return _UseSSH;
	}

	public void setUseSSH(String value) {
		_UseSSH = value;
	}

	public String getWsdlAddress() {
		return _WsdlAddress;
	}

	public void setWsdlAddress(String value) {
		_WsdlAddress = value;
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
	 * Output order is fixed: keyFilePath, trustFilePath, passwordtrustFile, passwordkeyFile,
	 * useSSH, wsdlAddress. Null fields are skipped. Each print failure goes to
	 * Util.handlePrintConversionException, and the attribute is still closed with endAttribute.
	 */
	public void serializeAttributes(XMLSerializer context) throws SAXException {
		if (_KeyFilePath != null) {
			context.startAttribute("", "keyFilePath");
			try {
				context.text(_KeyFilePath);
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (_TrustFilePath != null) {
			context.startAttribute("", "trustFilePath");
			try {
				context.text(_TrustFilePath);
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (_PasswordtrustFile != null) {
			context.startAttribute("", "passwordtrustFile");
			try {
				context.text(_PasswordtrustFile);
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (_PasswordkeyFile != null) {
			context.startAttribute("", "passwordkeyFile");
			try {
				context.text(_PasswordkeyFile);
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (_UseSSH != null) {
			context.startAttribute("", "useSSH");
			try {
				context.text(_UseSSH);
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (_WsdlAddress != null) {
			context.startAttribute("", "wsdlAddress");
			try {
				context.text(_WsdlAddress);
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
	}

	public void serializeAttributeBodies(XMLSerializer context) throws SAXException {
	}

	public Class getPrimaryInterface() {
		return WebServicesType.class;
	}

	public DocumentDeclaration createRawValidator() {
		return new REDocumentDeclaration(schemaFragment);
	}

	/**
	 * States: 0 idle. Then pairs for keyFilePath 1 and 2, trustFilePath 3 and 4, passwordtrustFile
	 * 5 and 6, passwordkeyFile 7 and 8, useSSH 9 and 10, and wsdlAddress 11 and 12. An odd state
	 * awaits text, and an even state awaits the attribute end.
	 */
	public class Unmarshaller extends ContentHandlerEx {

		public Unmarshaller(UnmarshallingContext context) {
			super(context, "-------------");
		}

		protected UnmarshallableObject owner() {
			return WebServicesTypeImpl.this;
		}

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
				// These are reference comparisons, so the names passed in must be the same String
				// instances as the literals. Each match picks the odd state for that attribute.
				if ("" == ___uri && "keyFilePath" == ___local) {
					state = 1;
					return;
				}
				if ("" == ___uri && "trustFilePath" == ___local) {
					state = 3;
					return;
				}
				if ("" == ___uri && "passwordtrustFile" == ___local) {
					state = 5;
					return;
				}
				if ("" == ___uri && "passwordkeyFile" == ___local) {
					state = 7;
					return;
				}
				// Trace for useSSH="x": this sets 9, text stores "x" and sets 10, then
				// leaveAttribute sees useSSH in state 10 and calls goto0.
				if ("" == ___uri && "useSSH" == ___local) {
					state = 9;
					return;
				}
				if ("" == ___uri && "wsdlAddress" == ___local) {
					state = 11;
					return;
				}
				// An undeclared attribute ends this element's handling and is passed to the
				// parent.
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
			// Each even state accepts only the end of its own attribute. Example: ending
			// trustFilePath while in state 2 falls through to the base class.
			case 2:
				if ("" == ___uri && "keyFilePath" == ___local) {
					goto0();
					return;
				}
				break;
			case 4:
				if ("" == ___uri && "trustFilePath" == ___local) {
					goto0();
					return;
				}
				break;
			case 6:
				if ("" == ___uri && "passwordtrustFile" == ___local) {
					goto0();
					return;
				}
				break;
			case 8:
				if ("" == ___uri && "passwordkeyFile" == ___local) {
					goto0();
					return;
				}
				break;
			case 10:
				if ("" == ___uri && "useSSH" == ___local) {
					goto0();
					return;
				}
				break;
			case 12:
				if ("" == ___uri && "wsdlAddress" == ___local) {
					goto0();
					return;
				}
				break;
			}
			super.leaveAttribute(___uri, ___local);
		}

		/**
		 * Only the odd states store text. Text in an even state matches no case and is dropped
		 * without reaching the base class.
		 */
		public void text(String value) throws UnreportedException {
			try {
				switch (state) {
				case 0:
					revertToParentFromText(value);
					return;
				case 1:
					try {
						_KeyFilePath = value;
					} catch (Exception e) {
						handleParseConversionException(e);
					}
					state = 2;
					return;
				case 3:
					try {
						_TrustFilePath = value;
					} catch (Exception e) {
						handleParseConversionException(e);
					}
					state = 4;
					return;
				case 5:
					try {
						_PasswordtrustFile = value;
					} catch (Exception e) {
						handleParseConversionException(e);
					}
					state = 6;
					return;
				case 7:
					try {
						_PasswordkeyFile = value;
					} catch (Exception e) {
						handleParseConversionException(e);
					}
					state = 8;
					return;
				case 9:
					try {
						_UseSSH = value;
					} catch (Exception e) {
						handleParseConversionException(e);
					}
					state = 10;
					return;
				case 11:
					try {
						_WsdlAddress = value;
					} catch (Exception e) {
						handleParseConversionException(e);
					}
					state = 12;
					return;
				}
			} catch (RuntimeException e) {
				// A RuntimeException from any branch, including the parent's handling in state 0,
				// is passed to handleUnexpectedTextException with the text.
				handleUnexpectedTextException(value, e);
			}
		}

		// Back to the initial state, then consumes the next pending attribute, if any.
		private void goto0() throws UnreportedException {
			// Reset first, because enterAttribute recognises these names only in state 0.
			state = 0;
			int idx;
			// Consumes at most one attribute per call, in declaration order. Example: with useSSH
			// and keyFilePath pending, keyFilePath is taken now, and useSSH after keyFilePath's
			// attribute end calls goto0 again.
			idx = context.getAttribute("", "keyFilePath");
			if (idx >= 0) {
				context.consumeAttribute(idx);
				return;
			}
			idx = context.getAttribute("", "trustFilePath");
			if (idx >= 0) {
				context.consumeAttribute(idx);
				return;
			}
			idx = context.getAttribute("", "passwordtrustFile");
			if (idx >= 0) {
				context.consumeAttribute(idx);
				return;
			}
			idx = context.getAttribute("", "passwordkeyFile");
			if (idx >= 0) {
				context.consumeAttribute(idx);
				return;
			}
			idx = context.getAttribute("", "useSSH");
			if (idx >= 0) {
				context.consumeAttribute(idx);
				return;
			}
			idx = context.getAttribute("", "wsdlAddress");
			if (idx >= 0) {
				context.consumeAttribute(idx);
				return;
			}
		}
	}

}
