/*
 * Mutable carrier passed to IDesignerBatchEditExtPlugin.check. It holds the form metadata, the
 * entity metadata and the view, and every field has a setter, so an implementation can replace any
 * of them. The constructor sets everything except cancel.
 */
package kd.bos.devportal.common.extplugin.event;

import kd.bos.form.IFormView;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.form.FormMetadata;

/**
 * 设计器批量编辑参数
 */
public class DesignerBatchEditEvent {

    private FormMetadata formMetadata;

    private EntityMetadata entityMetadata;

    private IFormView formView;

    /**
     * Starts false and becomes true only through setCancel.
     */
    private boolean cancel;

    public DesignerBatchEditEvent(FormMetadata formMetadata, EntityMetadata entityMetadata, IFormView formView) {
        this.formMetadata = formMetadata;
        this.entityMetadata = entityMetadata;
        this.formView = formView;
    }

    public FormMetadata getFormMetadata() {
        return formMetadata;
    }

    public void setFormMetadata(FormMetadata formMetadata) {
        this.formMetadata = formMetadata;
    }

    public EntityMetadata getEntityMetadata() {
        return entityMetadata;
    }

    public void setEntityMetadata(EntityMetadata entityMetadata) {
        this.entityMetadata = entityMetadata;
    }

    public IFormView getFormView() {
        return formView;
    }

    public void setFormView(IFormView formView) {
        this.formView = formView;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
