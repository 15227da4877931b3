/*
 * Holds the url, username and password strings of a provider and converts them to and from XML
 * attributes through the JAXB runtime interfaces it implements. serializeAttributes writes url
 * every time, and writes username and password only when they are set. The inner Unmarshaller
 * reads the three attributes with a state machine on the inherited state field. Entering an
 * attribute selects a waiting state, and its text fills the matching field. Leaving it returns to
 * state 0 and takes the next pending attribute from the context.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.ProviderType;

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

public class ProviderTypeImpl implements ProviderType, UnmarshallableObject, XMLSerializable, ValidatableObject {

	protected String _Password;
	protected String _Url;
	protected String _Username;
	private static final Grammar schemaFragment = null;

	private static final Class PRIMARY_INTERFACE_CLASS() {
		return ProviderType.class;
	}

	public String getPassword() {
		return _Password;
	}

	public void setPassword(String value) {
		_Password = value;
	}

	public String getUrl() {
		return _Url;
	}

	public void setUrl(String value) {
		_Url = value;
	}

	public String getUsername() {
		return _Username;
	}

	public void setUsername(String value) {
		_Username = value;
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
	 * Output order is username, url, password. A null username or password leaves that attribute
	 * out, but url has no null check. For example, with username null, url set and password set,
	 * only url and password are written.
	 */
	public void serializeAttributes(XMLSerializer context) throws SAXException {
		if (_Username != null) {
			context.startAttribute("", "username");
			try {
				context.text(_Username);
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		context.startAttribute("", "url");
		try {
			context.text(_Url);
		} catch (Exception e) {
			Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
		if (_Password != null) {
			context.startAttribute("", "password");
			try {
				context.text(_Password);
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
	}

	public void serializeAttributeBodies(XMLSerializer context) throws SAXException {
	}

	public Class getPrimaryInterface() {
		return ProviderType.class;
	}

	public DocumentDeclaration createRawValidator() {
		return new REDocumentDeclaration(schemaFragment);
	}

	/**
	 * State pairs per attribute: 1 and 2 for password, 3 and 4 for username, 5 and 6 for url. The
	 * odd state waits for the text, and the even state waits for the end of the attribute. In
	 * state 0, anything unknown goes back to the parent. Other unmatched events go to the
	 * ContentHandlerEx base.
	 */
	public class Unmarshaller extends ContentHandlerEx {

		public Unmarshaller(UnmarshallingContext context) {
			super(context, "-------");
		}

		protected UnmarshallableObject owner() {
			return ProviderTypeImpl.this;
		}

		/**
		 * This type has no child elements, so an element met in state 0 is handed to the parent.
		 */
		public void enterElement(String ___uri, String ___local, Attributes __atts) throws UnreportedException {
			do {
				switch (state) {
				case 0:
					revertToParentFromEnterElement(___uri, ___local, __atts);
					return;
				}
				super.enterElement(___uri, ___local, __atts);
				break;
			} while (true);
		}

		public void leaveElement(String ___uri, String ___local) throws UnreportedException {
			do {
				switch (state) {
				case 0:
					revertToParentFromLeaveElement(___uri, ___local);
					return;
				}
				super.leaveElement(___uri, ___local);
				break;
			} while (true);
		}

		public void enterAttribute(String ___uri, String ___local) throws UnreportedException {
			do {
				switch (state) {
				case 0:
					// These are reference comparisons, so they rely on the context passing
					// interned strings. The empty URI means the attribute is unqualified.
					if ("" == ___uri && "password" == ___local) {
						state = 1;
						return;
					}
					if ("" == ___uri && "username" == ___local) {
						state = 3;
						return;
					}
					if ("" == ___uri && "url" == ___local) {
						state = 5;
						return;
					}
					revertToParentFromEnterAttribute(___uri, ___local);
					return;
				}
				super.enterAttribute(___uri, ___local);
				break;
			} while (true);
		}

		/**
		 * An attribute is closed only from its own even state, so leaving url in state 2, for
		 * example, falls through to the base class.
		 */
		public void leaveAttribute(String ___uri, String ___local) throws UnreportedException {
			do {
				switch (state) {
				case 0:
					revertToParentFromLeaveAttribute(___uri, ___local);
					return;
				case 2:
					if ("" == ___uri && "password" == ___local) {
						goto0();
						return;
					}
					break;
				case 4:
					if ("" == ___uri && "username" == ___local) {
						goto0();
						return;
					}
					break;
				case 6:
					if ("" == ___uri && "url" == ___local) {
						goto0();
						return;
					}
					break;
				}
				super.leaveAttribute(___uri, ___local);
				break;
			} while (true);
		}

		/**
		 * Each value is stored unconverted. Password and username move to their even state and
		 * return. Url moves from 5 to 6 and breaks, which re-runs the switch, and state 6 reaches
		 * default and returns. Any text in states 2, 4 or 6 is dropped.
		 */
		public void text(String value) throws UnreportedException {
			try {
				do
					switch (state) {
					case 0:
						revertToParentFromText(value);
						return;
					case 1:
						try {
							_Password = value;
						} catch (Exception e) {
							handleParseConversionException(e);
						}
						state = 2;
						return;
					case 3:
						try {
							_Username = value;
						} catch (Exception e) {
							handleParseConversionException(e);
						}
						state = 4;
						return;
					case 5:
						try {
							_Url = value;
						} catch (Exception e) {
							handleParseConversionException(e);
						}
						state = 6;
						break;
					default:
						return;
					}
				while (true);
			} catch (RuntimeException e) {
				// A RuntimeException from any branch, the parent hand-off included, goes with the
				// text to handleUnexpectedTextException.
				handleUnexpectedTextException(value, e);
			}
		}

		// Back to the initial state, then consumes the next pending attribute, if any.
		private void goto0() throws UnreportedException {
			state = 0;
			int idx = -1;
			// Pending attributes are taken in the order username, url, password, which is not the
			// order enterAttribute tests them in. One attribute is consumed per call, and the next
			// is taken when that one is left.
			idx = context.getAttribute("", "username");
			if (idx >= 0) {
				context.consumeAttribute(idx);
				return;
			}
			idx = context.getAttribute("", "url");
			if (idx >= 0) {
				context.consumeAttribute(idx);
				return;
			}
			idx = context.getAttribute("", "password");
			if (idx >= 0) {
				context.consumeAttribute(idx);
				return;
			} else {
				return;
			}
		}
	}

}
