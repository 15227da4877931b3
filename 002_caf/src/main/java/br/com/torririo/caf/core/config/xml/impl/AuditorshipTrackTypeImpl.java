/*
 * Holds one mail listener setting and converts it to and from a "mailListener" XML element.
 * Serialization writes the listener directly when it is itself an Element, and otherwise wraps it
 * in a "mailListener" tag. The inner Unmarshaller is a state machine driven by SAX-style events.
 * It moves from state 0 (waiting for mailListener), to 1 (reading attributes), to 2 (child built),
 * to 3 (finished), and in state 3 it hands every later event back to the parent handler.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.AuditorshipTrackType;
import br.com.torririo.caf.core.config.xml.MailListenerType;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.serializer.XMLSerializable;
import com.sun.xml.bind.serializer.XMLSerializer;
import com.sun.xml.bind.unmarshaller.ContentHandlerEx;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.sun.xml.bind.validator.ValidatableObject;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Acts as the data holder, the XML writer and the owner of the event-driven reader for the same
 * mail listener value.
 */
public class AuditorshipTrackTypeImpl implements AuditorshipTrackType, UnmarshallableObject, XMLSerializable, ValidatableObject {
	/**
	 * Stays null until set by setMailListener or filled in when the unmarshaller spawns a
	 * MailListenerTypeImpl child.
	 */
	protected MailListenerType _MailListener;
	private final static Grammar schemaFragment = null;

	private static final Class primaryInterfaceClass() { return AuditorshipTrackType.class; }

	public MailListenerType getMailListener() { return _MailListener; }
	public void setMailListener(MailListenerType value) { this._MailListener = value; }
	public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) { return new Unmarshaller(context); }
	public Class getPrimaryInterfaceClass() { return primaryInterfaceClass(); }
	public void serializeElements(XMLSerializer context)
		throws SAXException {
		// An Element value writes its own tag, so no wrapper is added here; any other value needs
		// the "mailListener" wrapper below.
		if (_MailListener instanceof Element)
			context.childAsElements((XMLSerializable)_MailListener);
		else {
			context.startElement("", "mailListener");
			// Attributes must be written before endAttributes closes the start tag, and the child
			// elements must come after it.
			context.childAsAttributes((XMLSerializable)_MailListener);
			context.endAttributes();
			context.childAsElements((XMLSerializable)_MailListener);
			context.endElement();
		}
	}
	public void serializeAttributes(XMLSerializer context)
		throws SAXException {
	}
	public void serializeAttributeBodies(XMLSerializer context)
		throws SAXException {
	}
	public Class getPrimaryInterface() { return AuditorshipTrackType.class; }
	public DocumentDeclaration createRawValidator() { return new REDocumentDeclaration(schemaFragment); }

	public class Unmarshaller extends ContentHandlerEx {

		public Unmarshaller(UnmarshallingContext context) { super(context, "----"); }
		protected UnmarshallableObject owner() { return AuditorshipTrackTypeImpl.this; }

		public void enterElement(String ___uri, String ___local, Attributes __atts)
			throws UnreportedException {
			// Only a mailListener element with an empty namespace is accepted, and only in state
			// 0; anything else falls through to the base handler.
			switch (state) {
				case 0:
					if (("" == ___uri)&&("mailListener" == ___local)) {
						// The element's attributes are pushed so that gotoState1 and the spawned
						// child can read them; leaveElement pops them again in state 2.
						context.pushAttributes(__atts);
						state = 1;
						gotoState1();
						return;
					}
					break;
				case 3:
					// State 3 means this object is complete, so the event belongs to the enclosing
					// element's handler.
					revertToParentFromEnterElement(___uri, ___local, __atts);
					return;
			}
			super.enterElement(___uri, ___local, __atts);
		}

		public void leaveElement(String ___uri, String ___local)
			throws UnreportedException {
			switch (state) {
				case 2:
					if (("" == ___uri)&&("mailListener" == ___local)) {
						context.popAttributes();
						state = 3;
						return;
					}
					break;
				case 3:
					revertToParentFromLeaveElement(___uri, ___local);
					return;
			}
			super.leaveElement(___uri, ___local);
		}

		public void enterAttribute(String ___uri, String ___local)
			throws UnreportedException {
			switch (state) {
				case 1:
					if (("" == ___uri)&&("smtpServer" == ___local)) {
						// Any one of the four listener attributes creates the same child, and 2 is
						// the state restored through leaveChild. For example, with <mailListener
						// sender="x"/>, state 0 moves to 1, "sender" is consumed and spawns the
						// child, the child finishes with leaveChild(2), and leaveElement then
						// moves to state 3.
						AuditorshipTrackTypeImpl.this._MailListener = ((MailListenerTypeImpl)spawnChildFromEnterAttribute(MailListenerTypeImpl.class, 2, ___uri, ___local));
						return;
					}
					if (("" == ___uri)&&("subject" == ___local)) {
						AuditorshipTrackTypeImpl.this._MailListener = ((MailListenerTypeImpl)spawnChildFromEnterAttribute(MailListenerTypeImpl.class, 2, ___uri, ___local));
						return;
					}
					if (("" == ___uri)&&("sender" == ___local)) {
						AuditorshipTrackTypeImpl.this._MailListener = ((MailListenerTypeImpl)spawnChildFromEnterAttribute(MailListenerTypeImpl.class, 2, ___uri, ___local));
						return;
					}
					if (("" == ___uri)&&("bodyTemplateFile" == ___local)) {
						AuditorshipTrackTypeImpl.this._MailListener = ((MailListenerTypeImpl)spawnChildFromEnterAttribute(MailListenerTypeImpl.class, 2, ___uri, ___local));
						return;
					}
					break;
				case 3:
					revertToParentFromEnterAttribute(___uri, ___local);
					return;
			}
			super.enterAttribute(___uri, ___local);
		}

		public void leaveAttribute(String ___uri, String ___local)
			throws UnreportedException {
			switch (state) {
				case 3:
					revertToParentFromLeaveAttribute(___uri, ___local);
					return;
			}
			super.leaveAttribute(___uri, ___local);
		}

		public void text(String value)
			throws UnreportedException {
			try {
				switch (state) {
					case 3:
						revertToParentFromText(value);
						return;
				}
			} catch (RuntimeException e) {
				// A runtime failure while handling text is passed to handleUnexpectedTextException
				// instead of escaping the handler.
				handleUnexpectedTextException(value, e);
			}
		}

		public void leaveChild(int nextState)
			throws UnreportedException {
			switch (nextState) {
				// The child reports state 2 when it ends, so the closing mailListener tag is then
				// expected.
				case 2:
					state = 2;
					return;
			}
			super.leaveChild(nextState);
		}

		// Consumes the first pending attribute that belongs to the mailListener child.
		private void gotoState1()
			throws UnreportedException {
			// Names are checked in the order subject, sender, bodyTemplateFile, smtpServer, and
			// only the first match is consumed; the rest stay pending. If none is present, the
			// state remains 1 and later events reach the base handler.
			int ___attIdx;
			___attIdx = context.getAttribute("", "subject");
			if (___attIdx>= 0) {
				context.consumeAttribute(___attIdx);
				return;
			}
			___attIdx = context.getAttribute("", "sender");
			if (___attIdx>= 0) {
				context.consumeAttribute(___attIdx);
				return;
			}
			___attIdx = context.getAttribute("", "bodyTemplateFile");
			if (___attIdx>= 0) {
				context.consumeAttribute(___attIdx);
				return;
			}
			___attIdx = context.getAttribute("", "smtpServer");
			if (___attIdx>= 0) {
				context.consumeAttribute(___attIdx);
				return;
			}
		}

	}

}
