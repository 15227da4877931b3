/*
 * Holds the six string attributes of a web wizard entry and moves them to and from XML, with no
 * child elements. Serializing writes each field as an attribute of the current element. Parsing
 * goes through the inner Unmarshaller, a state machine that shares this object's fields: entering
 * a known attribute picks an odd state, the text event stores the value and steps to the next even
 * state, and leaving the attribute returns to state 0 and asks the context for the next pending
 * attribute.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.WebWizardType;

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
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.sun.xml.bind.validator.ValidatableObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implementation class for the XML object.
 * 
 * @see WebWizardType
 */
public class WebWizardTypeImpl implements WebWizardType, UnmarshallableObject, XMLSerializable, ValidatableObject {
	/**
	 * Each field maps to one unqualified XML attribute of the same name; only _Description may be
	 * absent when serializing.
	 */
	protected String _Description;
	protected String _SuccessPage;
	protected String _ErrorPage;
	protected String _XmlFileName;
	protected String _WizardPage;
	protected String _Id;

	private final static Class PRIMARY_INTERFACE_CLASS() {
		return br.com.torririo.caf.core.config.xml.WebWizardType.class;
	}

	public String getDescription() {
		return _Description;
	}

	public void setDescription(String value) {
		_Description = value;
	}

	public String getSuccessPage() {
		return _SuccessPage;
	}

	public void setSuccessPage(String value) {
		_SuccessPage = value;
	}

	public String getErrorPage() {
		return _ErrorPage;
	}

	public void setErrorPage(String value) {
		_ErrorPage = value;
	}

	public String getXmlFileName() {
		return _XmlFileName;
	}

	public void setXmlFileName(String value) {
		_XmlFileName = value;
	}

	public String getWizardPage() {
		return _WizardPage;
	}

	public void setWizardPage(String value) {
		_WizardPage = value;
	}

	public String getId() {
		return _Id;
	}

	public void setId(String value) {
		_Id = value;
	}

	/**
	 * Each call builds a new handler bound to this instance, so parsed values land directly in
	 * these fields.
	 */
	public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
		return new Unmarshaller(context);
	}

	public Class getPrimaryInterfaceClass() {
		return PRIMARY_INTERFACE_CLASS();
	}

	/**
	 * Writes nothing, since all data is carried in attributes.
	 */
	public void serializeElements(XMLSerializer context) throws SAXException {
	}

	/**
	 * Attributes are written in the fixed order id, successPage, xmlFileName, errorPage,
	 * description, wizardPage; a conversion failure in one is passed to Util and the attribute is
	 * still closed with endAttribute.
	 */
	public void serializeAttributes(XMLSerializer context) throws SAXException {
		context.startAttribute("", "id");
		try {
			context.text(_Id);
		} catch (Exception e) {
			Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
		context.startAttribute("", "successPage");
		try {
			context.text(_SuccessPage);
		} catch (Exception e) {
			Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
		context.startAttribute("", "xmlFileName");
		try {
			context.text(_XmlFileName);
		} catch (Exception e) {
			Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
		context.startAttribute("", "errorPage");
		try {
			context.text(_ErrorPage);
		} catch (Exception e) {
			Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
		// Description is the only attribute that is left out when its field is null; the other
		// five are written whatever their value.
		if (_Description != null) {
			context.startAttribute("", "description");
			try {
				context.text(_Description);
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		context.startAttribute("", "wizardPage");
		try {
			context.text(_WizardPage);
		} catch (Exception e) {
			Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
	}

	/**
	 * Writes nothing, since the attributes are complete once serializeAttributes has run.
	 */
	public void serializeAttributeBodies(XMLSerializer context) throws SAXException {
	}

	public Class getPrimaryInterface() {
		return br.com.torririo.caf.core.config.xml.WebWizardType.class;
	}

	private final static Grammar schemaFragment = null;

	public DocumentDeclaration createRawValidator() {
		return new REDocumentDeclaration(schemaFragment);
	}

	/**
	 * Uses the inherited state field, with 0 as the resting state in which attributes may start
	 * and element or text events are handed back to the parent.
	 */
	public class Unmarshaller extends ContentHandlerEx {

		public Unmarshaller(UnmarshallingContext context) {
			super(context, "-------------");
		}

		protected UnmarshallableObject owner() {
			return WebWizardTypeImpl.this;
		}

		/**
		 * Only state 0 gives up the element event; in any attribute state it goes to the base
		 * class.
		 */
		public void enterElement(String ___uri, String ___local, Attributes ___atts) throws UnreportedException {
			switch (this.state) {
			case 0:
				revertToParentFromEnterElement(___uri, ___local, ___atts);
				return;
			default:
				super.enterElement(___uri, ___local, ___atts);
				return;
			}
		}

		public void leaveElement(String ___uri, String ___local) throws UnreportedException {
			switch (this.state) {
			case 0:
				this.revertToParentFromLeaveElement(___uri, ___local);
				return;
			default:
				super.leaveElement(___uri, ___local);
				return;
			}
		}

		/**
		 * From state 0 each known attribute name picks its own odd state, and an unknown name is
		 * given back to the parent.
		 */
		public void enterAttribute(String ___uri, String ___local) throws UnreportedException {
			switch (this.state) {
			case 0:
				// For id="w1", state goes 0 to 3 here, text("w1") sets _Id and moves to 4, and
				// leaving id in state 4 calls goto0.
				if (("" == ___uri) && ("id" == ___local)) {
					this.state = 3;
					return;
				}
				if (("" == ___uri) && ("xmlFileName" == ___local)) {
					this.state = 5;
					return;
				}
				if (("" == ___uri) && ("errorPage" == ___local)) {
					this.state = 7;
					return;
				}
				if (("" == ___uri) && ("description" == ___local)) {
					this.state = 9;
					return;
				}
				if (("" == ___uri) && ("wizardPage" == ___local)) {
					this.state = 11;
					return;
				}
				if (("" == ___uri) && ("successPage" == ___local)) {
					this.state = 1;
					return;
				}
				this.revertToParentFromEnterAttribute(___uri, ___local);
				return;
			default:
				super.enterAttribute(___uri, ___local);
				return;
			}
		}

		/**
		 * An even state ends its attribute only when the name matches the one it opened; otherwise
		 * the break reaches the base-class call at the end.
		 */
		public void leaveAttribute(String ___uri, String ___local) throws UnreportedException {
			switch (this.state) {
			case 0:
				revertToParentFromLeaveAttribute(___uri, ___local);
				return;
			case 4:
				if (("" == ___uri) && ("id" == ___local)) {
					goto0();
					return;
				}
				break;
			case 2:
				if (("" == ___uri) && ("successPage" == ___local)) {
					goto0();
					return;
				}
				break;
			case 6:
				if (("" == ___uri) && ("xmlFileName" == ___local)) {
					goto0();
					return;
				}
				break;
			case 8:
				if (("" == ___uri) && ("errorPage" == ___local)) {
					goto0();
					return;
				}
				break;
			case 10:
				if (("" == ___uri) && ("description" == ___local)) {
					goto0();
					return;
				}
				break;
			case 12:
				if (("" == ___uri) && ("wizardPage" == ___local)) {
					goto0();
					return;
				}
				break;
			default:
				super.leaveAttribute(___uri, ___local);
				return;
			}
			super.leaveAttribute(___uri, ___local);
		}

		/**
		 * Each odd state stores the raw text with no conversion and steps to the matching even
		 * state, which then waits for leaveAttribute.
		 */
		public void text(String value) throws UnreportedException {
			try {
				switch (this.state) {
				case 0:
					revertToParentFromText(value);
					return;
				case 3:
					try {
						_Id = value;
					} catch (Exception e) {
						handleParseConversionException(e);
					}
					this.state = 4;
					return;
				case 5:
					try {
						_XmlFileName = value;
					} catch (Exception e) {
						handleParseConversionException(e);
					}
					this.state = 6;
					return;
				case 7:
					try {
						_ErrorPage = value;
					} catch (Exception e) {
						handleParseConversionException(e);
					}
					this.state = 8;
					return;
				case 9:
					try {
						_Description = value;
					} catch (Exception e) {
						handleParseConversionException(e);
					}
					this.state = 10;
					return;
				case 11:
					try {
						_WizardPage = value;
					} catch (Exception e) {
						handleParseConversionException(e);
					}
					this.state = 12;
					return;
				case 1:
					try {
						_SuccessPage = value;
					} catch (Exception e) {
						handleParseConversionException(e);
					}
					this.state = 2;
					return;
				// Text that arrives in an even state is dropped without any error.
				default:
					return;
				}
			} catch (RuntimeException e) {
				this.handleUnexpectedTextException(value, e);
			}
		}

		/**
		 * Resets to state 0 and then, in a fixed order, hands the context the first of the six
		 * attributes it still reports, so the attributes are read one after another, each leave
		 * triggering the next.
		 */
		private void goto0() throws UnreportedException {
			this.state = 0;
			// A negative index means the attribute is not pending, so the search moves on; if none
			// is found the handler stays in state 0.
			int idx = this.context.getAttribute("", "id");
			if (idx >= 0) {
				this.context.consumeAttribute(idx);
				return;
			}
			idx = this.context.getAttribute("", "successPage");
			if (idx >= 0) {
				this.context.consumeAttribute(idx);
				return;
			}
			idx = this.context.getAttribute("", "xmlFileName");
			if (idx >= 0) {
				this.context.consumeAttribute(idx);
				return;
			}
			idx = this.context.getAttribute("", "errorPage");
			if (idx >= 0) {
				this.context.consumeAttribute(idx);
				return;
			}
			idx = this.context.getAttribute("", "description");
			if (idx >= 0) {
				this.context.consumeAttribute(idx);
				return;
			}
			idx = this.context.getAttribute("", "wizardPage");
			if (idx >= 0) {
				this.context.consumeAttribute(idx);
				return;
			}
		}
	}
}
