package br.com.eldavo.framework.test;

/** Base dos testes do framework que rodam contra o banco configurado. */
public abstract class TestCase {
}
