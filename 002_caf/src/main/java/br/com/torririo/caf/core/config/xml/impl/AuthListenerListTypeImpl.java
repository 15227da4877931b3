/*
 * Holds a list of authentication listeners, each one converted to and from an "authListener" XML
 * element. Serialization walks the list in order and writes each entry directly or inside an
 * "authListener" wrapper. The Unmarshaller returns to state 0 after each authListener, which lets
 * zero or more of them follow one another. Any other event in state 0 ends the list and goes back
 * to the parent handler.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.AuthListenerListType;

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
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.sun.xml.bind.validator.ValidatableObject;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AuthListenerListTypeImpl implements AuthListenerListType, UnmarshallableObject, XMLSerializable, ValidatableObject {
	/**
	 * The unmarshaller appends to this list, and getAuthListener returns this same object, so
	 * edits made through the getter change what gets serialized.
	 */
	protected ListImpl _AuthListener = new ListImpl(new ArrayList());
	private final static Grammar schemaFragment = null;

	private static final Class primaryInterfaceClass() { return AuthListenerListType.class; }

	public List getAuthListener() { return _AuthListener; }
	public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) { return new Unmarshaller(context); }
	public Class getPrimaryInterfaceClass() { return primaryInterfaceClass(); }
	public void serializeElements(XMLSerializer context)
		throws SAXException {
		int i = 0;
		int len = _AuthListener.size();
		// Each branch increments i exactly once, so the loop stops when i reaches len. For
		// example, with two non-Element entries it writes two authListener elements.
		while (i != len) {
			if (_AuthListener.get(i)instanceof Element)
				context.childAsElements((XMLSerializable)_AuthListener.get(i++));
			else {
				context.startElement("", "authListener");
				// The same index i is read for both attributes and children, and it advances only
				// on the last get.
				context.childAsAttributes((XMLSerializable)_AuthListener.get(i));
				context.endAttributes();
				context.childAsElements((XMLSerializable)_AuthListener.get(i++));
				context.endElement();
			}
		}
	}
	public void serializeAttributes(XMLSerializer context)
		throws SAXException {
		int i = 0;
		_AuthListener.size();
	}
	public void serializeAttributeBodies(XMLSerializer context)
		throws SAXException {
		int i = 0;
		_AuthListener.size();
	}
	public Class getPrimaryInterface() { return AuthListenerListType.class; }
	public DocumentDeclaration createRawValidator() { return new REDocumentDeclaration(schemaFragment); }

	public class Unmarshaller extends ContentHandlerEx {

		public Unmarshaller(UnmarshallingContext context) { super(context, "---"); }
		protected UnmarshallableObject owner() { return AuthListenerListTypeImpl.this; }

		public void enterElement(String ___uri, String ___local, Attributes __atts)
			throws UnreportedException {
			switch (state) {
				case 0:
					if (("" == ___uri)&&("authListener" == ___local)) {
						context.pushAttributes(__atts);
						state = 1;
						gotoState1();
						return;
					}
					// In state 0 any element other than authListener closes this list. If no
					// authListener came first, the list stays empty.
					revertToParentFromEnterElement(___uri, ___local, __atts);
					return;
				case 1:
					if (("" == ___uri)&&("param" == ___local)) {
						// A "param" element seen while still in state 1 (no "impl" attribute was
						// consumed) creates the listener entry instead.
						AuthListenerListTypeImpl.this._AuthListener.add(((AuthListenerTypeImpl)spawnChildFromEnterElement(AuthListenerTypeImpl.class, 2, ___uri, ___local, __atts)));
						return;
					}
					break;
			}
			super.enterElement(___uri, ___local, __atts);
		}

		public void leaveElement(String ___uri, String ___local)
			throws UnreportedException {
			switch (state) {
				case 0:
					// The enclosing element closing in state 0 ends the list and returns control
					// to the parent.
					revertToParentFromLeaveElement(___uri, ___local);
					return;
				case 2:
					if (("" == ___uri)&&("authListener" == ___local)) {
						context.popAttributes();
						// Going back to state 0 lets another authListener element follow.
						state = 0;
						return;
					}
					break;
			}
			super.leaveElement(___uri, ___local);
		}

		public void enterAttribute(String ___uri, String ___local)
			throws UnreportedException {
			switch (state) {
				case 0:
					revertToParentFromEnterAttribute(___uri, ___local);
					return;
				case 1:
					if (("" == ___uri)&&("impl" == ___local)) {
						// The consumed "impl" attribute creates a new listener and adds it to the
						// list, with state 2 to be restored once the child finishes.
						AuthListenerListTypeImpl.this._AuthListener.add(((AuthListenerTypeImpl)spawnChildFromEnterAttribute(AuthListenerTypeImpl.class, 2, ___uri, ___local)));
						return;
					}
					break;
			}
			super.enterAttribute(___uri, ___local);
		}

		public void leaveAttribute(String ___uri, String ___local)
			throws UnreportedException {
			switch (state) {
				case 0:
					revertToParentFromLeaveAttribute(___uri, ___local);
					return;
			}
			super.leaveAttribute(___uri, ___local);
		}

		public void text(String value)
			throws UnreportedException {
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

		public void leaveChild(int nextState)
			throws UnreportedException {
			switch (nextState) {
				case 2:
					// A finished child reports state 2, after which only the closing authListener
					// tag is expected.
					state = 2;
					return;
			}
			super.leaveChild(nextState);
		}

		// Consumes the pending "impl" attribute that starts an authListener child.
		private void gotoState1()
			throws UnreportedException {
			int ___attIdx;
			// When "impl" is absent nothing is consumed and the state stays 1, so a "param"
			// element must start the child.
			___attIdx = context.getAttribute("", "impl");
			if (___attIdx>= 0) {
				context.consumeAttribute(___attIdx);
				return;
			}
		}

	}

}
