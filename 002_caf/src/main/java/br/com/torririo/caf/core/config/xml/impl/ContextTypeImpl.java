/*
 * Holds five string attributes, password, url, default, id and username, plus a list of provider
 * children, and maps them to and from XML. The inner Unmarshaller reads attributes through states
 * 1 to 10 in pairs: an odd state awaits the text and the next even state awaits the attribute's
 * end. A provider start pushes its attributes and enters state 11. There, the first pending
 * password, username or url attribute spawns a ProviderTypeImpl child that is appended to
 * _Provider. leaveChild then sets state 12, and the provider end pops the attributes and returns
 * to 0. serializeAttributes writes the non-null strings and serializeElements writes the providers
 * in list order.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.ContextType;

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
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.ValidatableObject;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ContextTypeImpl implements ContextType, UnmarshallableObject, XMLSerializable, ValidatableObject {

	protected String _Password;
	/**
	 * Starts empty and is not reassigned in this class, so getProvider hands out this live list.
	 * serializeElements casts every item to XMLSerializable, so each item added must implement it.
	 */
	protected ListImpl _Provider = new ListImpl(new ArrayList());
	protected String _Url;
	protected String _Default;
	protected String _Id;
	protected String _Username;
	private static final Grammar schemaFragment = null;

	private static final Class PRIMARY_INTERFACE_CLASS() {
		return ContextType.class;
	}

	public String getPassword() {
		return _Password;
	}

	public void setPassword(String value) {
		_Password = value;
	}

	/**
	 * There is no setter; callers change providers through the returned list.
	 */
	public List getProvider() {
		return _Provider;
	}

	public String getUrl() {
		return _Url;
	}

	public void setUrl(String value) {
		_Url = value;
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
		// An item that is an Element goes straight to childAsElements with no wrapper. Any other
		// item is wrapped in a provider element: its attributes are written first and closed by
		// endAttributes, then its children are written.
		for (int idx = 0; idx < _Provider.size(); idx++) {
			if (_Provider.get(idx) instanceof Element) {
				context.childAsElements((XMLSerializable) _Provider.get(idx));
			} else {
				context.startElement("", "provider");
				context.childAsAttributes((XMLSerializable) _Provider.get(idx));
				context.endAttributes();
				context.childAsElements((XMLSerializable) _Provider.get(idx));
				context.endElement();
			}
		}
	}

	/**
	 * Written in the order password, url, default, id, username; a null field is skipped.
	 */
	public void serializeAttributes(XMLSerializer context) throws SAXException {
		if (_Password != null) {
			context.startAttribute("", "password");
			try {
				context.text(_Password);
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (_Url != null) {
			context.startAttribute("", "url");
			try {
				context.text(_Url);
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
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
		if (_Username != null) {
			context.startAttribute("", "username");
			try {
				context.text(_Username);
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
	}

	public void serializeAttributeBodies(XMLSerializer context) throws SAXException {
	}

	public Class getPrimaryInterface() {
		return ContextType.class;
	}

	public DocumentDeclaration createRawValidator() {
		return new REDocumentDeclaration(schemaFragment);
	}

	public class Unmarshaller extends ContentHandlerEx {

		public Unmarshaller(UnmarshallingContext context) {
			super(context, "-------------");
		}

		protected UnmarshallableObject owner() {
			return ContextTypeImpl.this;
		}

		public void enterElement(String ___uri, String ___local, Attributes __atts) throws UnreportedException {
			switch (state) {
			case 0:
				// pushAttributes must run before goto11, because goto11 looks up the provider's
				// attributes in the context. The matching popAttributes runs when provider ends in
				// state 12.
				if ("" == ___uri && "provider" == ___local) {
					context.pushAttributes(__atts);
					goto11();
					return;
				}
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
			// State 12 is reached only through leaveChild after a ProviderTypeImpl child returns.
			// Ending provider here pops its attributes, and goto0 then looks for this element's
			// own remaining attributes.
			case 12:
				if ("" == ___uri && "provider" == ___local) {
					context.popAttributes();
					goto0();
					return;
				}
				break;
			}
			super.leaveElement(___uri, ___local);
		}

		public void enterAttribute(String ___uri, String ___local) throws UnreportedException {
			switch (state) {
			case 0:
				if ("" == ___uri && "password" == ___local) {
					state = 1;
					return;
				}
				if ("" == ___uri && "url" == ___local) {
					state = 3;
					return;
				}
				if ("" == ___uri && "default" == ___local) {
					state = 5;
					return;
				}
				if ("" == ___uri && "id" == ___local) {
					state = 7;
					return;
				}
				if ("" == ___uri && "username" == ___local) {
					state = 9;
					return;
				}
				revertToParentFromEnterAttribute(___uri, ___local);
				return;
			// In state 11 the provider's attributes are not stored here. The first of password,
			// username or url starts a new ProviderTypeImpl, which is appended to _Provider and
			// given 12 as the state to resume in. Any other attribute in this state falls to the
			// base class.
			case 11:
				if ("" == ___uri && "password" == ___local) {
					_Provider.add((ProviderTypeImpl) spawnChildFromEnterAttribute(ProviderTypeImpl.class, 12, ___uri, ___local));
					return;
				}
				if ("" == ___uri && "username" == ___local) {
					_Provider.add((ProviderTypeImpl) spawnChildFromEnterAttribute(ProviderTypeImpl.class, 12, ___uri, ___local));
					return;
				}
				if ("" == ___uri && "url" == ___local) {
					_Provider.add((ProviderTypeImpl) spawnChildFromEnterAttribute(ProviderTypeImpl.class, 12, ___uri, ___local));
					return;
				}
				break;
			}
			super.enterAttribute(___uri, ___local);
		}

		/**
		 * Each even state closes only the attribute whose text it just stored; goto0 then moves on
		 * to the next pending one.
		 */
		public void leaveAttribute(String ___uri, String ___local) throws UnreportedException {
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
				if ("" == ___uri && "url" == ___local) {
					goto0();
					return;
				}
				break;
			case 6:
				if ("" == ___uri && "default" == ___local) {
					goto0();
					return;
				}
				break;
			case 8:
				if ("" == ___uri && "id" == ___local) {
					goto0();
					return;
				}
				break;
			case 10:
				if ("" == ___uri && "username" == ___local) {
					goto0();
					return;
				}
				break;
			}
			super.leaveAttribute(___uri, ___local);
		}

		/**
		 * Odd states 1, 3, 5, 7 and 9 each store the text into their own field and step to the
		 * next even state. Text in any even state or in 11 or 12 is dropped. A RuntimeException
		 * goes to handleUnexpectedTextException.
		 */
		public void text(String value) throws UnreportedException {
			try {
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
						_Url = value;
					} catch (Exception e) {
						handleParseConversionException(e);
					}
					state = 4;
					return;
				case 5:
					try {
						_Default = value;
					} catch (Exception e) {
						handleParseConversionException(e);
					}
					state = 6;
					return;
				case 7:
					try {
						_Id = value;
					} catch (Exception e) {
						handleParseConversionException(e);
					}
					state = 8;
					return;
				case 9:
					try {
						_Username = value;
					} catch (Exception e) {
						handleParseConversionException(e);
					}
					state = 10;
					return;
				}
			} catch (RuntimeException e) {
				handleUnexpectedTextException(value, e);
			}
		}

		/**
		 * Only a return state of 12 is handled here; any other goes to the base class.
		 */
		public void leaveChild(int nextState) throws UnreportedException {
			switch (nextState) {
			case 12:
				state = 12;
				return;
			}
			super.leaveChild(nextState);
		}

		// Back to the initial state, then consumes the next pending attribute, if any.
		private void goto0() throws UnreportedException {
			state = 0;
			int idx;
			// Checked in the order password, url, default, id, username, and at most one is
			// consumed per call.
			idx = context.getAttribute("", "password");
			if (idx >= 0) {
				context.consumeAttribute(idx);
				return;
			}
			idx = context.getAttribute("", "url");
			if (idx >= 0) {
				context.consumeAttribute(idx);
				return;
			}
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
			idx = context.getAttribute("", "username");
			if (idx >= 0) {
				context.consumeAttribute(idx);
				return;
			}
		}

		// Inside a provider element: its first pending attribute starts the child.
		private void goto11() throws UnreportedException {
			// A provider with none of the three attributes consumes nothing here, so no child is
			// made and the state stays 11.
			state = 11;
			int idx;
			idx = context.getAttribute("", "password");
			if (idx >= 0) {
				context.consumeAttribute(idx);
				return;
			}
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
		}
	}

}
