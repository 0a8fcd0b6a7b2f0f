/*
 * Names the metadata kinds the application designer works with: FORM, LIST, MOB and MOBLIST.
 */
package kd.bos.devportal.common.util;

/*****
 * 应用设计器，元数据类型
 *
 */
public enum DesignerMetaType {

	FORM, LIST, MOB, MOBLIST;
}
