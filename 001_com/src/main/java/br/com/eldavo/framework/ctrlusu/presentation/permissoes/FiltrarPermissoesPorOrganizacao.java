/*
 * Builds a new Subject whose permission principals are recomputed for one organization. It reads
 * the login name and the permission names from the given Subject and asks the user service whether
 * that login administers the organization. It then picks one of three proxy calls, depending on
 * whether the Resumo/Cadastral rules are on and on the organization's type. The result keeps the
 * non-permission principals, keeps the permissions that the chosen list still names, and adds the
 * ones it introduces.
 */
package br.com.eldavo.framework.ctrlusu.presentation.permissoes;

import java.security.Principal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.security.auth.Subject;

import br.com.eldavo.framework.ctrlusu.integration.proxy.RecuperaPermissoesOrganizacaoProxy;
import br.com.eldavo.framework.ctrlusu.services.AbstractOrganizacaoServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.AbstractUsuarioServicesFactory;
import br.com.eldavo.framework.ctrlusu.util.ControleRegrasOrganizacaoResumoCadastral;
import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;
import br.com.torririo.caf.security.auth.LoginPrincipal;
import br.com.torririo.caf.security.auth.PermissionPrincipal;

/**
 * Ajusta as permissões do Subject à organização de contexto pelas implementações de
 * IRecuperaPermissoesOrganizacao configuradas: com as regras de organização Resumo/Cadastral
 * desativadas, aplica as regras de organização desativada; numa organização Resumo, o
 * administrador recebe as permissões da organização Resumo; numa Cadastral, perde as negadas.
 */
public class FiltrarPermissoesPorOrganizacao {

	public Subject filtrarPermissoes(long codOrganizacao, Subject subject) {
		Set<LoginPrincipal> logins = subject.getPrincipals(LoginPrincipal.class);
		// With no LoginPrincipal the user is null and is still passed on; with several, only the
		// first from the set's iterator is used.
		String usuario = logins.isEmpty() ? null : logins.iterator().next().getName();
		List<String> permissoes = new ArrayList<String>();
		for (PermissionPrincipal p : subject.getPrincipals(PermissionPrincipal.class)) {
			permissoes.add(p.getName());
		}
		// Boolean.TRUE.equals turns a null answer from the service into false.
		boolean admOrg = Boolean.TRUE.equals(AbstractUsuarioServicesFactory.getInstance().getService()
				.validarAdmOrganizacao(codOrganizacao, usuario));
		RecuperaPermissoesOrganizacaoProxy proxy = RecuperaPermissoesOrganizacaoProxy.getInstance();
		List<String> filtradas;
		if (!ControleRegrasOrganizacaoResumoCadastral.isRegrasAtivadas()) {
			filtradas = proxy.getPermissoesNegadasRegrasOrgDesativadas(permissoes, usuario, codOrganizacao, admOrg);
		} else if (TipoOrgEnum.RESUMO.equals(tipo(codOrganizacao))) {
			// A non-administrator in a Resumo organization keeps exactly the permissions already
			// held.
			filtradas = admOrg ? proxy.getTodasPermissoesOrgResumo(permissoes, usuario, codOrganizacao) : permissoes;
		} else {
			filtradas = proxy.getPermissoesNegadasOrgCadastral(permissoes, usuario, codOrganizacao, admOrg);
		}
		Set<Principal> principais = new HashSet<Principal>();
		for (Principal p : subject.getPrincipals()) {
			if (!(p instanceof PermissionPrincipal) || filtradas.contains(p.getName())) {
				principais.add(p);
			}
		}
		// Permissions the proxy adds become new principals; e.g. held [A,B] and filtered [B,C]
		// keeps B, drops A and adds C.
		for (String permissao : filtradas) {
			if (!permissoes.contains(permissao)) {
				principais.add(new PermissionPrincipal(permissao));
			}
		}
		// The returned Subject is new and not read-only and carries the original's credentials;
		// the given Subject's principals are not modified.
		return new Subject(false, principais, subject.getPublicCredentials(), subject.getPrivateCredentials());
	}

	private TipoOrgEnum tipo(long codOrganizacao) {
		return AbstractOrganizacaoServicesFactory.getInstance().getService().buscarOrganizacaoPorId(codOrganizacao).getTipoOrg();
	}
}
