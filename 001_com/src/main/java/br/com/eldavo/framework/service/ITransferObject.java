package br.com.eldavo.framework.service;

import java.io.Serializable;

/** Objeto de transferência de dados entre as camadas. */
public interface ITransferObject extends Serializable {
}
