/*
 * Stand-in for the host platform: the view of an open form.
 */
package kd.bos.form;

public interface IFormView {

    FormShowParameter getFormShowParameter();
}
