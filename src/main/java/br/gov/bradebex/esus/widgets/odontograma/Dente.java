/*
 * Enumerates every tooth the chart can show, pairing its numeric id with the OdontogramaRow it is
 * drawn in. OdontogramaPanel builds one widget per constant by iterating values(), so declaration
 * order sets the left-to-right order inside each row.
 */
package br.gov.bradebex.esus.widgets.odontograma;

import static br.gov.bradebex.esus.widgets.odontograma.OdontogramaRow.*;

public enum Dente {
	DENTE_18(18, FIRST),DENTE_17(17, FIRST),DENTE_16(16, FIRST),DENTE_15(15, FIRST),DENTE_14(14, FIRST),DENTE_13(13, FIRST),DENTE_12(12, FIRST),DENTE_11(11, FIRST),
	DENTE_21(21, FIRST),DENTE_22(22, FIRST),DENTE_23(23, FIRST),DENTE_24(24, FIRST),DENTE_25(25, FIRST),DENTE_26(26, FIRST),DENTE_27(27, FIRST),DENTE_28(28, FIRST),
	
	DENTE_55(55, SECOND),DENTE_54(54, SECOND),DENTE_53(53, SECOND),DENTE_52(52, SECOND),DENTE_51(51, SECOND),
	DENTE_61(61, SECOND),DENTE_62(62, SECOND),DENTE_63(63, SECOND),DENTE_64(64, SECOND),DENTE_65(65, SECOND),
	
	DENTE_85(85, THIRD),DENTE_84(84, THIRD),DENTE_83(83, THIRD),DENTE_82(82, THIRD),DENTE_81(81, THIRD),
	DENTE_71(71, THIRD),DENTE_72(72, THIRD),DENTE_73(73, THIRD),DENTE_74(74, THIRD),DENTE_75(75, THIRD),
	
	DENTE_48(48, FOURTH),DENTE_47(47, FOURTH),DENTE_46(46, FOURTH),DENTE_45(45, FOURTH),DENTE_44(44, FOURTH),DENTE_43(43, FOURTH),DENTE_42(42, FOURTH),DENTE_41(41, FOURTH),
	DENTE_31(31, FOURTH),DENTE_32(32, FOURTH),DENTE_33(33, FOURTH),DENTE_34(34, FOURTH),DENTE_35(35, FOURTH),DENTE_36(36, FOURTH),DENTE_37(37, FOURTH),DENTE_38(38, FOURTH);
	
	private Integer id;
	private OdontogramaRow row;
	
	Dente(Integer id, OdontogramaRow row) {
		this.id = id;
		this.row = row;
	}

	public Integer getId() { return id; }
	public OdontogramaRow getRow() { return row; }

	/**
	 * Linear scan over all 52 constants, comparing ids with equals. For example, 85 returns
	 * DENTE_85, while 19 or null returns null, so callers must handle a missing tooth.
	 */
	public static Dente getDenteByNumero(Integer numero) {
		for (Dente dente : Dente.values()) {
			if (dente.getId().equals(numero)) {
				return dente;
			}
		}
		return null;
	}
	
}
