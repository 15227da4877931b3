/*
 * Maps a naming configuration element to and from XML: an optional factory attribute, one
 * appserver child and any number of context children. The inner Unmarshaller is a SAX-driven state
 * machine that fills the three fields of the enclosing object as events arrive. It hands nested
 * appserver and context content to AppserverTypeImpl and ContextTypeImpl child handlers. The
 * serialize methods walk the same fields back out: the factory as an attribute, then appserver,
 * then each context in list order.
 */
package br.com.torririo.caf.core.config.xml.impl;

public class NamingTypeImpl implements br.com.torririo.caf.core.config.xml.NamingType, com.sun.xml.bind.unmarshaller
.UnmarshallableObject, com.sun.xml.bind.serializer.XMLSerializable, com.sun.xml.bind.validator.ValidatableObject {

    /**
     * Holds the ContextTypeImpl objects made while unmarshalling, in document order;
     * serializeElements writes them back in the same order.
     */
    protected com.sun.xml.bind.util.ListImpl _Context = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
    /**
     * Null means no factory attribute was read or set; getFactory then supplies a default, and
     * serializeAttributes writes nothing.
     */
    protected java.lang.String _Factory;
    /**
     * Set once the appserver element has been handed to its child handler; the context elements
     * only become acceptable after that.
     */
    protected br.com.torririo.caf.core.config.xml.AppserverType _Appserver;


    /**
     * States used here: 0 at the start (factory attribute possible), 1 and 2 while reading the
     * factory value, 3 to 4 inside appserver, 5 after appserver and after each context, 6 to 7
     * inside a context. Appserver must therefore come before every context element.
     */
    public class Unmarshaller extends com.sun.xml.bind.unmarshaller.ContentHandlerEx {

        /** Returns the object being unmarshalled. */
        protected com.sun.xml.bind.unmarshaller.UnmarshallableObject owner() {
            // Lets the base handler reach the enclosing NamingTypeImpl, so the fields set below
            // belong to the object that created this handler.
            return br.com.torririo.caf.core.config.xml.impl.NamingTypeImpl.this;
        }

        public Unmarshaller(com.sun.xml.bind.unmarshaller.UnmarshallingContext context) {
            super(context, "--------");
        }

        @Override
        public void enterElement(
            java.lang.String ___uri, java.lang.String ___local, org.xml.sax.Attributes __atts) throws
            com.sun.xml.bind.unmarshaller.UnreportedException {
            switch (state) {
            case 0:
                // Names are compared by reference, so these matches only succeed if the
                // unmarshalling context supplies interned strings, as the literals are.
                if (("appserver" == ___local) && ("" == ___uri)) {
                    context.pushAttributes(__atts);

                    goto3();

                    return;
                }
                break;
            case 5:
                if (("context" == ___local) && ("" == ___uri)) {
                    context.pushAttributes(__atts);

                    goto6();

                    return;
                }

                // In state 5 any element other than context ends this type's content, so control
                // passes back to the parent handler with the same event.
                revertToParentFromEnterElement(___uri, ___local, __atts);

                return;
            case 6:
                // A provider child opens a ContextTypeImpl handler, which is stored at once; when
                // it finishes, leaveChild(7) resumes here in state 7.
                if (("provider" == ___local) && ("" == ___uri)) {
                    br.com.torririo.caf.core.config.xml.impl.NamingTypeImpl.this._Context.add((br.com.
                        torririo.caf.core.config.xml.impl.ContextTypeImpl) spawnChildFromEnterElement(
                            (br.com.torririo.caf.core.config.xml.impl.ContextTypeImpl.class), (7), (
                                ___uri), ___local, __atts));
                    return;
                }
                break;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        @Override
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local) throws
            com.sun.xml.bind.unmarshaller.UnreportedException {
            switch (state) {
            // An appserver element with neither name nor version still gets a child object,
            // spawned on its end tag so the child can complete it.
            case 3:
                if (("appserver" == ___local) && ("" == ___uri)) {
                    br.com.torririo.caf.core.config.xml.impl.NamingTypeImpl.this._Appserver = (
                        br.com.torririo.caf.core.config.xml.impl.AppserverTypeImpl)
                            spawnChildFromLeaveElement((br.com.torririo.caf.core.config.xml.
                                impl.AppserverTypeImpl.class), (4), ___uri, ___local);
                    return;
                }
                break;

            // Reached after the appserver child returns; popping the attributes pushed in
            // enterElement keeps the context's attribute stack balanced before moving on to expect
            // context elements.
            case 4:
                if (("appserver" == ___local) && ("" == ___uri)) {
                    context.popAttributes();
                    state = 5;
                    return;
                }
                break;
            case 5:
                revertToParentFromLeaveElement(___uri, ___local);

                return;
            case 7:
                // Closes one context and returns to state 5, so the next context element or the
                // parent's next event can follow.
                if (("context" == ___local) && ("" == ___uri)) {
                    context.popAttributes();
                    state = 5;
                    return;
                }
                break;
            }
            super.leaveElement(___uri, ___local);
        }

        @Override
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local) throws
            com.sun.xml.bind.unmarshaller.UnreportedException {
            switch (state) {
            case 3:
                // A name or version attribute inside appserver means appserver content has begun;
                // the child handler takes over and receives this attribute event.
                if (("version" == ___local) && ("" == ___uri)) {
                    br.com.torririo.caf.core.config.xml.impl.NamingTypeImpl.this._Appserver = (
                        br.com.torririo.caf.core.config.xml.impl.AppserverTypeImpl)
                            spawnChildFromEnterAttribute((br.com.torririo.caf.core.config.xml.
                                impl.AppserverTypeImpl.class), (4), ___uri, ___local);
                    return;
                }
                if (("name" == ___local) && ("" == ___uri)) {
                    br.com.torririo.caf.core.config.xml.impl.NamingTypeImpl.this._Appserver = (
                        br.com.torririo.caf.core.config.xml.impl.AppserverTypeImpl)
                            spawnChildFromEnterAttribute((br.com.torririo.caf.core.config.xml.
                                impl.AppserverTypeImpl.class), (4), ___uri, ___local);
                    return;
                }
                break;
            case 6:
                // Any of the five context attributes starts a new ContextTypeImpl the same way;
                // whichever one comes first creates the child, which then handles the rest.
                if (("default" == ___local) && ("" == ___uri)) {
                    br.com.torririo.caf.core.config.xml.impl.NamingTypeImpl.this._Context.add((br.com.
                        torririo.caf.core.config.xml.impl.ContextTypeImpl)
                            spawnChildFromEnterAttribute((br.com.torririo.caf.core.config.xml.
                                impl.ContextTypeImpl.class), (7), ___uri, ___local));
                    return;
                }
                if (("password" == ___local) && ("" == ___uri)) {
                    br.com.torririo.caf.core.config.xml.impl.NamingTypeImpl.this._Context.add((br.com.
                        torririo.caf.core.config.xml.impl.ContextTypeImpl)
                            spawnChildFromEnterAttribute((br.com.torririo.caf.core.config.xml.
                                impl.ContextTypeImpl.class), (7), ___uri, ___local));
                    return;
                }
                if (("id" == ___local) && ("" == ___uri)) {
                    br.com.torririo.caf.core.config.xml.impl.NamingTypeImpl.this._Context.add((br.com.
                        torririo.caf.core.config.xml.impl.ContextTypeImpl)
                            spawnChildFromEnterAttribute((br.com.torririo.caf.core.config.xml.
                                impl.ContextTypeImpl.class), (7), ___uri, ___local));
                    return;
                }
                if (("url" == ___local) && ("" == ___uri)) {
                    br.com.torririo.caf.core.config.xml.impl.NamingTypeImpl.this._Context.add((br.com.
                        torririo.caf.core.config.xml.impl.ContextTypeImpl)
                            spawnChildFromEnterAttribute((br.com.torririo.caf.core.config.xml.
                                impl.ContextTypeImpl.class), (7), ___uri, ___local));
                    return;
                }
                if (("username" == ___local) && ("" == ___uri)) {
                    br.com.torririo.caf.core.config.xml.impl.NamingTypeImpl.this._Context.add((br.com.
                        torririo.caf.core.config.xml.impl.ContextTypeImpl)
                            spawnChildFromEnterAttribute((br.com.torririo.caf.core.config.xml.
                                impl.ContextTypeImpl.class), (7), ___uri, ___local));
                    return;
                }
                break;
            case 0:
                // Only moves to state 1; the value itself arrives through text().
                if (("factory" == ___local) && ("" == ___uri)) {
                    state = 1;
                    return;
                }
                break;
            // Nothing after the last context belongs to this type, so the attribute goes back to
            // the parent.
            case 5:
                revertToParentFromEnterAttribute(___uri, ___local);

                return;
            }
            super.enterAttribute(___uri, ___local);
        }

        @Override
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local) throws
            com.sun.xml.bind.unmarshaller.UnreportedException {
            switch (state) {
            // After the factory value has been stored, returning through goto0 checks for further
            // unread attributes before elements are handled.
            case 2:
                if (("factory" == ___local) && ("" == ___uri)) {
                    goto0();
                    return;
                }
                break;
            case 5:
                revertToParentFromLeaveAttribute(___uri, ___local);

                return;
            }
            super.leaveAttribute(___uri, ___local);
        }

        public void text(java.lang.String __cdata__) throws com.sun.xml.bind.unmarshaller.UnreportedException {
            try {
                switch (state) {
                // Stores the attribute text as it is, with no conversion; state 2 then expects the
                // factory attribute to close.
                case 1:
                    try {
                        br.com.torririo.caf.core.config.xml.impl.NamingTypeImpl.this._Factory =
                            ((java.lang.String) __cdata__);
                    } catch (java.lang.Exception e) {
                        super.handleParseConversionException(e);
                    }

                    state = 2;
                    return;
                case 5:
                    revertToParentFromText(__cdata__);

                    break;
                }
            } catch (java.lang.RuntimeException e) {
                // Text in states other than 1 and 5 falls through the switch and is ignored;
                // runtime failures while handling it are reported through the base class.
                super.handleUnexpectedTextException(__cdata__, e);
            }
            return;
        }

        @Override
        public void leaveChild(int nextState) throws com.sun.xml.bind.unmarshaller.UnreportedException {
            // The values 4 and 7 are the return states passed to the spawnChild calls, so a
            // finished appserver child resumes at 4 and a finished context child at 7.
            switch (nextState) {
            case 7:
                state = 7;
                return;
            case 4:
                state = 4;
                return;
            default:
                super.leaveChild(nextState);
            }
        }

        /**
         * If the factory attribute is still unread, consuming it sends it through enterAttribute
         * in state 0, which starts the factory path.
         */
        private void goto0() throws com.sun.xml.bind.unmarshaller.UnreportedException {
            int idx;
            state = 0;
            if ((idx = context.getAttribute("", "factory")) >= 0) {
                context.consumeAttribute(idx);
                return;
            }
        }

        /**
         * Consumes only the first of the context attributes that is present; its enterAttribute in
         * state 6 spawns the ContextTypeImpl that reads the others. With none present, only a
         * provider element can create the child.
         */
        private void goto6() throws com.sun.xml.bind.unmarshaller.UnreportedException {
            int idx;
            state = 6;
            if ((idx = context.getAttribute("", "password")) >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            if ((idx = context.getAttribute("", "default")) >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            if ((idx = context.getAttribute("", "url")) >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            if ((idx = context.getAttribute("", "id")) >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            if ((idx = context.getAttribute("", "username")) >= 0) {
                context.consumeAttribute(idx);
                return;
            }
        }

        /**
         * Same pattern for appserver: name, then version, is consumed to trigger the child in
         * state 3; with neither, the child is created when the element ends.
         */
        private void goto3() throws com.sun.xml.bind.unmarshaller.UnreportedException {
            int idx;
            state = 3;
            if ((idx = context.getAttribute("", "name")) >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            if ((idx = context.getAttribute("", "version")) >= 0) {
                context.consumeAttribute(idx);
                return;
            }
        }
    }

    /**
     * Returns the backing list itself, so elements added or removed by callers are what
     * serializeElements later writes.
     */
    public java.util.List getContext() {
        return _Context;
    }

    /**
     * An unset factory reads as the built-in class name, but only an explicitly set value is
     * written out when marshalling.
     */
    public java.lang.String getFactory() {
        if (_Factory == null) {
            return "br.com.torririo.caf.naming.NamingFactory";
        } else {
            return _Factory;
        }

    }

    public void setFactory(java.lang.String value) {
        _Factory = value;
    }

    public br.com.torririo.caf.core.config.xml.AppserverType getAppserver() {
        return _Appserver;
    }

    public void setAppserver(br.com.torririo.caf.core.config.xml.AppserverType value) {
        _Appserver = value;
    }

    /**
     * Each call builds a fresh handler starting in the base class's initial state, bound to this
     * object.
     */
    @Override
    public com.sun.xml.bind.unmarshaller.ContentHandlerEx getUnmarshaller(
        com.sun.xml.bind.unmarshaller.UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    /**
     * Both public primary-interface accessors go through this one method, so they always report
     * NamingType.
     */
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return br.com.torririo.caf.core.config.xml.NamingType.class;
    }

    public java.lang.Class getPrimaryInterfaceClass() {
        return (PRIMARY_INTERFACE_CLASS());
    }

    public void serializeElements(com.sun.xml.bind.serializer.XMLSerializer context) throws
        org.xml.sax.SAXException {
        // An appserver object that is itself an element writes its own tag; otherwise it is
        // wrapped in an appserver element, with its attributes written before endAttributes and
        // its content after.
        if (_Appserver instanceof javax.xml.bind.Element) {
            context.childAsElements(((com.sun.xml.bind.serializer.XMLSerializable) _Appserver));
        } else {
            context.startElement("", "appserver");
            context.childAsAttributes(((com.sun.xml.bind.serializer.XMLSerializable) _Appserver));
            context.endAttributes();
            context.childAsElements(((com.sun.xml.bind.serializer.XMLSerializable) _Appserver));
            context.endElement();
        }

        // The index only advances inside the final get of each branch, so every pass handles
        // exactly one entry; with two contexts it goes 0, 1, 2 and stops when it equals the size.
        for (int ____i0 = 0, ____siz0 = _Context.size(); ____i0 != ____siz0;) {
            if (_Context.get((____i0)) instanceof javax.xml.bind.Element) {
                context.childAsElements(((com.sun.xml.bind.serializer.XMLSerializable)
                    _Context.get((____i0++))));
            } else {
                context.startElement("", "context");
                context.childAsAttributes(((com.sun.xml.bind.serializer.XMLSerializable)
                    _Context.get((____i0))));
                context.endAttributes();
                context.childAsElements(((com.sun.xml.bind.serializer.XMLSerializable)
                    _Context.get((____i0++))));
                context.endElement();
            }
        }

    }

    public void serializeAttributes(com.sun.xml.bind.serializer.XMLSerializer context) throws
        org.xml.sax.SAXException {
        _Context.size();

        // Conversion failures while printing the value go to the marshaller's handler rather than
        // ending serialization here.
        if (_Factory != null) {
            context.startAttribute("", "factory");
            try {
                context.text(((java.lang.String) _Factory));
            } catch (java.lang.Exception e) {
                com.sun.xml.bind.marshaller.Util.
                    handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    public void serializeAttributeBodies(com.sun.xml.bind.serializer.XMLSerializer context) throws
        org.xml.sax.SAXException {
        _Context.size();
    }

    public java.lang.Class getPrimaryInterface() {
        return (PRIMARY_INTERFACE_CLASS());
    }
    private static final com.sun.msv.grammar.Grammar schemaFragment =
            null;

    /**
     * Wraps the class's static schemaFragment in an MSV regular-expression document declaration
     * for the validator to check this object against.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }
}
