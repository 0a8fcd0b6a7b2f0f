/*
 * Extension point that receives the batch-edit event and may set its cancel flag.
 */
package kd.bos.devportal.common.extplugin;

import kd.bos.devportal.common.extplugin.event.DesignerBatchEditEvent;

/**
 * 设计器批量编辑扩展点
 */
public interface IDesignerBatchEditExtPlugin {

    void check(DesignerBatchEditEvent event);
}
