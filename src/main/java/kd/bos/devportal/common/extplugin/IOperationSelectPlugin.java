/*
 * Extension point that receives a form view so it can adjust button visibility.
 */
package kd.bos.devportal.common.extplugin;

import kd.bos.form.IFormView;

/**
 * 操作按钮可见不可见扩展点
 */
public interface IOperationSelectPlugin {

    void controlButtonVisible(IFormView iFormView);
}
