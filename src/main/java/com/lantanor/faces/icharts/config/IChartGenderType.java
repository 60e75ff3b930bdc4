package com.lantanor.faces.icharts.config;

/**
 * Esta classe contem todos os tipos de sexo da figura infantil que usara junto com o grafico do iChar.
 *
 */
public enum IChartGenderType {
    MALE,
    FEMALE;
    
    /**
     * Este metodo busca um enum a partir do nome.
     * 
     * @param name O nome do IChartGenderType.
     * @return O IChartGenderType se encontrado ou null.
     */
    public static IChartGenderType getByName(String name) {
        // The match is exact and case-sensitive, so a null or blank name never matches and null is
        // returned rather than an exception, unlike valueOf.
        for (IChartGenderType genderType : IChartGenderType.values()) {
            if (genderType.name().equals(name)) {
                return genderType;
            }
        }
        return null;
    }
    
}
