package br.com.eldavo.framework.commons.bean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import br.com.eldavo.framework.exception.SistemaException;

/** Cópia de beans atributo a atributo (campos declarados, não estáticos). */
public class BeanUtil {

	/**
	 * Copia os campos de origem para destino, que devem ser da mesma classe (ou destino
	 * subclasse da origem). Com ignorarNulos, um campo nulo na origem não apaga o do destino.
	 */
	public static void copyPropertiesByFields(Object origem, Object destino, boolean ignorarNulos) {
		try {
			for (Class<?> c = origem.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
						continue;
					}
					f.setAccessible(true);
					Object valor = f.get(origem);
					if (valor != null || !ignorarNulos) {
						f.set(destino, valor);
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new SistemaException("Erro ao copiar os campos de " + origem.getClass().getName(), e);
		}
	}
}
