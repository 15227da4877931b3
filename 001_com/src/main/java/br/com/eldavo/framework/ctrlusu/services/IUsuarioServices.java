package br.com.eldavo.framework.ctrlusu.services;

import br.com.eldavo.framework.ctrlusu.dao.bean.AlertaOrganizacoes;
import br.com.eldavo.framework.ctrlusu.exception.EmailUsuarioInvalidoException;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioJaBloqueadoException;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioJaDesbloqueadoException;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioNaoAutorizadoException;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioNaoExisteException;
import br.com.eldavo.framework.ctrlusu.exception.ValidacaoUsuarioException;
import br.com.eldavo.framework.ctrlusu.to.PermissaoTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioPerfilDominioTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioTO;

import java.util.List;

public interface IUsuarioServices {
    
    /**
        Serviço de inclusão de usuário do framework.
        
        @param usuario Usuario a ser incluído.
    */
    public void incluirUsuario(UsuarioTO usuario) throws ValidacaoUsuarioException, EmailUsuarioInvalidoException;
    
    
    /**
        Serviço de alteração de usuário do framework.
        
        @param usuario Usuario a ser alterado.
    */
    public void alterarUsuario(UsuarioTO usuario) throws ValidacaoUsuarioException;
    
    
    /**
        Serviço de bloqueio de usuário do framework.
        
        @param numIdentificador Numero identificador do usuario a ser bloqueado.
        @param codSolicitante Codigo do usuário solicitando o bloqueio.
    */
    public void bloquearUsuario(String numIdentificador, String codSolicitante)
        throws UsuarioJaBloqueadoException, UsuarioNaoExisteException, UsuarioNaoAutorizadoException;
    
    
    /**
        Serviço de desbloqueio de usuário do framework.
        
        @param numIdentificador Numero identificador do usuario a ser desbloqueado.
        @param codSolicitante Codigo do usuário solicitando o desbloqueio.
    */
    public void desbloquearUsuario(String numIdentificador, String codSolicitante)
        throws UsuarioNaoExisteException, UsuarioJaDesbloqueadoException, UsuarioNaoAutorizadoException;
    
    
    /**
        Serviço de solicitação de associação de papel e dominio ao usuário.
        
        @param usuarioPerfil UsuarioPerfilDominio a ser solicitado como associado.
    */
    public void solicitarAssociacaoPapel(UsuarioPerfilDominioTO usuarioPerfil)
        throws ValidacaoUsuarioException;
    
    
    /**
        Serviço de solicitação de desassociação de papel e dominio ao usuário.
        
        @param usuarioPerfil UsuarioPerfilDominio a ser solicitado como desassociado.
    */
    public void solicitarRemocaoPapel(UsuarioPerfilDominioTO usuarioPerfil)
        throws ValidacaoUsuarioException;
    
    
    /**
        Serviço de busca de permissões para o usuário.
        
        @param codUsuario Codigo do usuário a ser buscadas as permissões.
        @return A lista de permissões do usuário.
    */
    public List<PermissaoTO> buscarPermissoesPorUsuario(String codUsuario);
    
    
    /**
        Serviço para busca de usuário.
        
        @param numIdentificador Identificador do usuário a ser buscado.
        @return O usuário encontrado.
    */
    public UsuarioTO buscarUsuarioPorCodigo(String numIdentificador);
    
    
    /**
        Serviço para busca de todos os usuarios.
        
        @return Lista de todos os usuarios.
    */
    public List<UsuarioTO> buscarTodosUsuarios();
    
    
    /**
        Retorna os alertas definidos as organizações a que o usuário passado via parametro é
        administrador.
        
        @param codUsuario Codigo do usuario.
    */
    public List<AlertaOrganizacoes> buscarAlertasUsuario(String codUsuario);
    
    
    /**
        Realiza a desassociação do usuário e papel.
        
        @param usuarioPerfilDominio O UsuariPerfilDominio a ser excluido.
    */
    public void desassociarUsuarioPapel(UsuarioPerfilDominioTO usuarioPerfilDominio)
        throws ValidacaoUsuarioException;
    
    
    /**
        Realiza a associação do papel ao usuario.
        
        @param usuarioPerfilDominio O objeto do tipo UsuarioPerfilDominioTO a ser associado.
    */
    public void associarUsuarioPapel(UsuarioPerfilDominioTO usuarioPerfilDominio)
        throws ValidacaoUsuarioException;
    
    
    /**
        Reprova a associação do papel ao usuario.
        
        @param usuarioPerfilDominio O objeto do tipo UsuarioPerfilDominioTO a ser reprovado para associação.
    */
    public void reprovarSolicitacaoUsuarioPapel(UsuarioPerfilDominioTO usuarioPerfilDominio)
        throws ValidacaoUsuarioException;
    
    
    /**
        Aprova a associação do papel ao usuário.
        
        @param usuarioPerfilDominio O objeto do tipo UsuarioPerfilDominioTO a ser aprovado para associação.
    */
    public void aprovarSolicitacaoUsuarioPapel(UsuarioPerfilDominioTO usuarioPerfilDominio)
        throws ValidacaoUsuarioException;
    
    
    /**
        Realiza a exclusão do usuario papel dominio.
        
        @param usuarioPerfilDominio O objeto do tipo UsuarioPerfilDominioTO a ser excluído.
    */
    public void excluirUsuarioPapelDominio(UsuarioPerfilDominioTO usuarioPerfilDominio)
        throws ValidacaoUsuarioException;
    
    
    /**
        Busca os UsuariosTO associados a listas de organizações.
        
        @param codigosOrganizacoes Lista com os códigos das organizações.
        @return A lista com os UsuariosTO associados a lista de organizações.
    */
    public List<UsuarioTO> buscarUsuariosPorOrganizacao(List<Long> codigosOrganizacoes);
    
    
    /**
        Busca as permissões por usuário e dominio.
        
        @param codUsuario Codigo do usuario.
        @param dominio Dominio.
        @return A lista de PermissoesTO do usuário.
    */
    public List<PermissaoTO> buscarPermissoesPorUsuarioEDominio(String codUsuario, String dominio);
    
    /**
     * Verifica se o usuário possui acesso à todas às Organizações.
     */
    public Boolean verificarUsuarioAdmInstancia(String codigoUsuario);
    
    /**
     * Valida se o Usuário possui acesso como Administrador de determinada Organização.
     */
    public Boolean validarAdmOrganizacao(Long codigoOrganizacao, String codigoUsuario);
    
}
