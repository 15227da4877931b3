/*
 * Reads a property from any object by reflection: the name goes through StringUtil.capitalize,
 * "get" is put in front, and the matching no-argument method is looked up on the object's class
 * and its superclasses and then invoked.
 */
package br.com.torririo.caf.util;

import br.com.torririo.caf.log.Logger;

import java.lang.reflect.Method;

public class BeanUtil {

    private static Logger _logger = Logger.getLogger(BeanUtil.class.getName());

    /**
     * Empty arrays passed as "no parameter types" to the lookup and "no arguments" to the call.
     */
    private static final Class[] EMPTY_ARRAY_CLASS = new Class[0];
    private static final Object[] EMPTY_ARRAY_OBJECT = new Object[0];

    public static Object getProperty(Object bean, String propName) {

        Object property = null;

        propName = StringUtil.capitalize(propName);

        try {

            Class clazz = bean.getClass();
            // getDeclaredMethod is tried on the bean's own class and then on each superclass, so
            // inherited getters are found too.
            Method method = null;
            for (Class c = clazz; method == null; c = c.getSuperclass()) {
                try {
                    method = c.getDeclaredMethod("get" + propName, EMPTY_ARRAY_CLASS);
                } catch (NoSuchMethodException nsme) {
                    // A class with no superclass ends the search, so the NoSuchMethodException is
                    // rethrown to the outer catch instead of the loop stepping onto null.
                    if (c.getSuperclass() == null) {
                        throw nsme;
                    }
                }
            }
            property = method.invoke(bean, EMPTY_ARRAY_OBJECT);

        } catch (Exception exc) {

            // Any failure, including a null bean, a missing getter or an exception thrown by the
            // getter, is logged with its cause and turned into a RuntimeException carrying only
            // the message.
            _logger.error("Erro ao obter propriedade " + propName + " do bean", exc);
            throw new RuntimeException("Erro ao obter propriedade " + propName + " do bean");

        }

        return property;
    }
}
