/*
 * Upload variant of the simple button: create pushes a SimpleUploadButton instead of a
 * SimpleButton and skips super.create. dispatch first runs the parent's CLICK handling, then calls
 * the COMPLETE listener when bit 4 is set; CLICK is bit 2, so one selector can fire both. The size
 * limit starts at 100 * 1024 = 102400.
 */
package com.lantanor.faces;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;

import java.util.Map;

public class PeSimpleUploadButton extends PeSimpleButton implements FileUploadButton
{
	public final static Integer FILEUPLOAD = -(1 << 1);
	public final static Integer COMPLETE = 1 << 2;

	private int fileSizeLimit;


	public PeSimpleUploadButton(PeSimpleButton.Attributes attrs)
	{
		super(attrs);
		setFileSizeLimit(100 * 1024);
	}


	@Override
	public void create(Attributes attributes)
	{
		response.pushNew(getId(), "SimpleUploadButton", attributes);
	}


	protected void dispatch(Integer selector, Map<Object, Object> data)
	{
		super.dispatch(selector, data);

		/* File upload completion */
		if ((selector & COMPLETE) != 0)
		{
			IPeEventListener fuListener = this.getEventListener(COMPLETE);

			if (fuListener != null)
			{
				fuListener.handleEvent(new PeEventObject(this));
			}
		}
	}


	public void setFileSizeLimit(Integer limit)
	{
		this.fileSizeLimit = limit;
	}

	@Override
	public int getFileSizeLimit()
	{
		return this.fileSizeLimit;
	}
}
