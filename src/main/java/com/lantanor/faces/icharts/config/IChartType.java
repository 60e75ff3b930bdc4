package com.lantanor.faces.icharts.config;

/**
 * This enum has all types of iChart charts.
 *
 */
public enum IChartType {
    /**
     * Constant names are matched exactly by getByName, so renaming one breaks any stored or
     * transmitted name that refers to it.
     */
    ALTURA_X_IDADE_0_A_2_ANOS,
    ALTURA_X_IDADE_2_A_5_ANOS,
    ALTURA_X_IDADE_5_A_10_ANOS,
    ALTURA_X_IDADE_10_A_15_ANOS,
    ALTURA_X_IDADE_15_A_19_ANOS,
    IMC_X_IDADE_0_A_2_ANOS,
    IMC_X_IDADE_2_A_5_ANOS,
    IMC_X_IDADE_5_A_10_ANOS,
    IMC_X_IDADE_10_A_15_ANOS,
    IMC_X_IDADE_15_A_19_ANOS,
    PESO_X_IDADE_0_A_2_ANOS,
    PESO_X_IDADE_2_A_5_ANOS,
    PESO_X_IDADE_5_A_10_ANOS,
    PERIMETRO_CEFALICO_X_IDADE_0_A_2_ANOS;
    
    /**
     * Pega um tipo de grafico do IChart pelo nome.
     * 
     * @param name O nome do tipo de grafico do iChart.
     * @return Se o tipo for encontrado retorna o próprio ou null.
     */
    public static IChartType getByName(String name) {
        // Exact, case-sensitive match on the constant name; null, empty or unknown names give null
        // instead of the exception valueOf would throw.
        for (IChartType type : IChartType.values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
    
}
