package br.com.eldavo.framework.ctrlusu.util;

import br.com.eldavo.framework.config.Config;

public class ControleRegrasOrganizacaoResumoCadastral {
    
    private static boolean regrasAtivadas;
    
    private static boolean recuperouConfiguracao;

    /**
     * Reads the parameter from the config on the first call and caches the result in static
     * fields. These fields are unsynchronized, so concurrent first calls may each read the config.
     */
    public static boolean isRegrasAtivadas() {
        
        boolean retorno;
        
        if (recuperouConfiguracao) {
            retorno = regrasAtivadas;
        }
        else {
            recuperarConfiguracao();
            retorno = regrasAtivadas;
        }
        return retorno;
    }

    

    /**
     * Recupera do arquivo de configuracao se a opcao deve ser ativada ou desativada
     */
    private static void recuperarConfiguracao() {
        
        // The match is case-insensitive: only "ON", in any case, turns the rules on. Every other
        // value turns them off.
        if ("ON".equals(Config.getInstance().buscarParametro("regras.organizacao.resumo.cadastral").toUpperCase())) {
            regrasAtivadas = true;
        }
        else {
            regrasAtivadas = false;
        }
        
        recuperouConfiguracao = true;
    }



    /**
     * An instance method that writes static state shared by all callers. It also sets
     * recuperouConfiguracao, so a later call to isRegrasAtivadas keeps the value set here.
     */
    public void setRegrasAtivadas(boolean pRegrasAtivadas) {
        regrasAtivadas = pRegrasAtivadas;
        recuperouConfiguracao = true;
    }
}
