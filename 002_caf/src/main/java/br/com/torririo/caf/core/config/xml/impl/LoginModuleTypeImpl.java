/*
 * Maps a login module element to objects and back. Its flag and impl attributes become string
 * fields, and its repeated param child elements become a list of ParamTypeImpl entries.
 * serializeAttributes writes the two attributes when they are non-null, and serializeElements
 * writes each list entry as a param element. Reading pairs states 1 to 4 with the two attributes,
 * as the other attribute types do. A param start tag pushes its attributes and enters state 5,
 * where a name or value attribute spawns a ParamTypeImpl child. The child hands back in state 6,
 * and the param end tag pops the attributes and calls goto0.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.LoginModuleType;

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

public class LoginModuleTypeImpl implements LoginModuleType, UnmarshallableObject, XMLSerializable, ValidatableObject {

	/**
	 * Null means no flag attribute; the same holds for _Impl.
	 */
	protected String _Flag;
	/**
	 * Live list returned by getParam and filled while reading. Each entry added while reading is a
	 * ParamTypeImpl.
	 */
	protected ListImpl _Param = new ListImpl(new ArrayList());
	protected String _Impl;
	private static final Grammar schemaFragment = null;

	private static final Class PRIMARY_INTERFACE_CLASS() {
		return LoginModuleType.class;
	}

	public String getFlag() {
		return _Flag;
	}

	public void setFlag(String value) {
		_Flag = value;
	}

	public List getParam() {
		return _Param;
	}

	public String getImpl() {
		return _Impl;
	}

	public void setImpl(String value) {
		_Impl = value;
	}

	public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
		return new Unmarshaller(context);
	}

	public Class getPrimaryInterfaceClass() {
		return PRIMARY_INTERFACE_CLASS();
	}

	/**
	 * Entries that implement Element write their own tags; any other entry is wrapped in a param
	 * element. Its attributes are closed with endAttributes before its child content. Every entry
	 * must implement XMLSerializable, or the cast fails.
	 */
	public void serializeElements(XMLSerializer context) throws SAXException {
		for (int idx = 0; idx < _Param.size(); idx++) {
			if (_Param.get(idx) instanceof Element) {
				context.childAsElements((XMLSerializable) _Param.get(idx));
			} else {
				context.startElement("", "param");
				context.childAsAttributes((XMLSerializable) _Param.get(idx));
				context.endAttributes();
				context.childAsElements((XMLSerializable) _Param.get(idx));
				context.endElement();
			}
		}
	}

	/**
	 * Always writes flag before impl. A print failure goes to Util.handlePrintConversionException,
	 * and the attribute is closed afterwards.
	 */
	public void serializeAttributes(XMLSerializer context) throws SAXException {
		if (_Flag != null) {
			context.startAttribute("", "flag");
			try {
				context.text(_Flag);
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (_Impl != null) {
			context.startAttribute("", "impl");
			try {
				context.text(_Impl);
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
	}

	public void serializeAttributeBodies(XMLSerializer context) throws SAXException {
	}

	public Class getPrimaryInterface() {
		return LoginModuleType.class;
	}

	public DocumentDeclaration createRawValidator() {
		return new REDocumentDeclaration(schemaFragment);
	}

	/**
	 * States: 0 idle; 1 and 2 for flag; 3 and 4 for impl; 5 inside a param start tag before its
	 * child exists; 6 after the child has handed back and before the param end tag.
	 */
	public class Unmarshaller extends ContentHandlerEx {

		public Unmarshaller(UnmarshallingContext context) {
			super(context, "-------");
		}

		protected UnmarshallableObject owner() {
			return LoginModuleTypeImpl.this;
		}

		public void enterElement(String ___uri, String ___local, Attributes __atts) throws UnreportedException {
			switch (state) {
			case 0:
				if ("" == ___uri && "param" == ___local) {
					// goto5 searches the pushed attributes; popAttributes at the param end tag
					// undoes this push.
					context.pushAttributes(__atts);
					goto5();
					return;
				}
				// In state 0, any start tag other than param ends this element, and control goes
				// back to the parent.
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
			case 6:
				if ("" == ___uri && "param" == ___local) {
					context.popAttributes();
					// Uses goto0 instead of only resetting the state, so it also checks for a
					// pending flag or impl attribute after the param ends.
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
				if ("" == ___uri && "flag" == ___local) {
					state = 1;
					return;
				}
				if ("" == ___uri && "impl" == ___local) {
					state = 3;
					return;
				}
				revertToParentFromEnterAttribute(___uri, ___local);
				return;
			case 5:
				if ("" == ___uri && "name" == ___local) {
					// The child is created with next state 6 and added to the list at once, before
					// its own fields are read. The value branch below does the same.
					_Param.add((ParamTypeImpl) spawnChildFromEnterAttribute(ParamTypeImpl.class, 6, ___uri, ___local));
					return;
				}
				if ("" == ___uri && "value" == ___local) {
					_Param.add((ParamTypeImpl) spawnChildFromEnterAttribute(ParamTypeImpl.class, 6, ___uri, ___local));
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
			case 2:
				// The end must name the attribute the current state belongs to; otherwise it falls
				// through to the base class.
				if ("" == ___uri && "flag" == ___local) {
					goto0();
					return;
				}
				break;
			case 4:
				if ("" == ___uri && "impl" == ___local) {
					goto0();
					return;
				}
				break;
			}
			super.leaveAttribute(___uri, ___local);
		}

		/**
		 * Only states 1 and 3 store text; text in any other state except 0 is dropped.
		 */
		public void text(String value) throws UnreportedException {
			try {
				switch (state) {
				case 0:
					revertToParentFromText(value);
					return;
				case 1:
					try {
						_Flag = value;
					} catch (Exception e) {
						handleParseConversionException(e);
					}
					state = 2;
					return;
				case 3:
					try {
						_Impl = value;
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

		/**
		 * State 6 is the only return point this handler accepts from a ParamTypeImpl child.
		 */
		public void leaveChild(int nextState) throws UnreportedException {
			switch (nextState) {
			case 6:
				state = 6;
				return;
			}
			super.leaveChild(nextState);
		}

		// Back to the initial state, then consumes the next pending attribute, if any.
		private void goto0() throws UnreportedException {
			// enterAttribute accepts flag and impl only in state 0, so the state is reset before
			// consuming.
			state = 0;
			int idx;
			idx = context.getAttribute("", "flag");
			if (idx >= 0) {
				context.consumeAttribute(idx);
				return;
			}
			idx = context.getAttribute("", "impl");
			if (idx >= 0) {
				context.consumeAttribute(idx);
				return;
			}
		}

		// Inside a param element: its first pending attribute starts the child.
		private void goto5() throws UnreportedException {
			// Consumes name first, otherwise value. If neither is pending, the state stays 5 and
			// later events go to the base class.
			state = 5;
			int idx;
			idx = context.getAttribute("", "name");
			if (idx >= 0) {
				context.consumeAttribute(idx);
				return;
			}
			idx = context.getAttribute("", "value");
			if (idx >= 0) {
				context.consumeAttribute(idx);
				return;
			}
		}
	}

}
