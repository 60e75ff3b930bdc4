package com.lantanor.faces;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;

import java.util.Map;

public class PeUploadButton extends PeButton implements FileUploadButton
{
	public static class Attributes extends PeButton.Attributes
	{
		private String fileTypes;
		private String fileTypesDescription;
		private Integer fileSizeLimit;


		/**
		 * Sets the file extensions to accept.
		 * 
		 * @param value
		 */
		public void setFileTypes(String value)
		{
			this.fileTypes = value;
		}


		/**
		 * Gets the set extensions.
		 */
		public String getFileTypes()
		{
			// A null value reads as "*.*", though writeData sends nothing in that case.
			return this.fileTypes == null ? "*.*" : this.fileTypes;
		}


		/**
		 * Sets the description of the extensions.
		 * 
		 * @param value
		 */
		public void setFileTypesDescription(String value)
		{
			this.fileTypesDescription = value;
		}


		/**
		 * Gets the description of the extensions.
		 */
		public String getFileTypesDescription()
		{
			return this.fileTypesDescription;
		}


		/**
		 * Sets the maximum permissible file upload size.
		 * 
		 * @param value
		 */
		public void setFileSizeLimit(Integer value)
		{
			this.fileSizeLimit = value;
		}


		/**
		 * Gets the maximum permissible file upload size.
		 */
		public int getFileSizeLimit()
		{
			// Unset means 100 * 1024 = 102400; writeData then sends no limit.
			return this.fileSizeLimit == null ? 100 * 1024 : this.fileSizeLimit.intValue();
		}


		@Override
		public void readData(Map<String, Object> cssValues)
		{
			super.readData(cssValues);
		}


		@Override
		protected void writeData(Map<Object, Object> data)
		{
			super.writeData(data);
			if (this.fileTypes != null)
				data.put("fileTypes", this.fileTypes);
			if (this.fileTypesDescription != null)
				data.put("fileTypesDescription", this.fileTypesDescription);
			if (this.fileSizeLimit != null)
				data.put("fileSizeLimit", this.fileSizeLimit);
		}
	}

	/**
	 * Negative; it shares bit 1 with lower flags, so bitwise tests may also match other events.
	 */
	public final static Integer FILEUPLOAD = -(1 << 1);
	public final static Integer COMPLETE = 1 << 2;

	/*
	 * Cache to allow quick access to the size indicator
	 */

	private int fileSizeLimit;


	public PeUploadButton(PeUploadButton.Attributes attributes)
	{
		super(attributes);
		// The limit is cached from the attributes at construction; later attribute changes do not
		// update it.
		if (attributes != null)
			this.fileSizeLimit = attributes.getFileSizeLimit();
		else
			this.fileSizeLimit = 100 * 1024;
	}


	public PeUploadButton(String text)
	{
		// An anonymous subclass whose initializer block sets the text.
		this(new PeUploadButton.Attributes()
		{
			{
				setText(text);
			}
		});
	}


	public PeUploadButton(String text, String image)
	{
		this(new PeUploadButton.Attributes()
		{
			{
				setText(text);
				setIcon(image);
			}
		});
	}


	/**
	 * Pushes the creation of the upload button to the client.
	 * 
	 * @param attributes
	 */
	void createButton(PeButton.Attributes attributes)
	{
		response.pushNew(getId(), "UploadButton", attributes);
	}


	// ==============================================================================================
	// Protected methods
	// ==============================================================================================

	@Override
	protected void synchronizeData(Map<PeComponent, Integer> events, Map<Object, Object> data)
	{
		super.synchronizeData(events, data);
	}


	protected void dispatch(Integer selector, Map<Object, Object> data)
	{
		super.dispatch(selector, data);

		// COMPLETE is checked after the superclass has dispatched its own events.
		if ((selector & COMPLETE) != 0)
		{
			IPeEventListener fuListener = this.getEventListener(COMPLETE);
			if (fuListener != null)
			{
				fuListener.handleEvent(new PeEventObject(this));
			}
		}
	}


	@Override
	public int getFileSizeLimit()
	{
		return fileSizeLimit;
	}
}
