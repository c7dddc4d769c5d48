/*
 * Wraps a file entity so that, while HttpClient writes the file out, the bytes passing through are
 * counted and the running total is reported with the file to an optional listener. writeTo wraps
 * the target stream in a new CountingOutputStream on every call, so each write-out counts from
 * zero.
 */
package com.erp.service.util.net;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.FileEntity;

/**
 * 文件实体，写出时通过 CountingOutputStream 回报上传进度
 * */
public class NdFileEntity extends FileEntity 
{
	
	private CountingOutputStream outputStream;
	private OutputStream wrappedOutputStream;
	private OutputStream lastOutputStream;
	private File file;
	private long transferred=0;
	private long startPosition =0;
	private final UploadProgressListener listener;
	
	public NdFileEntity(File file, String contentType,long startPosition,UploadProgressListener progressListener) throws IOException 
	{
		super(file, contentType);
    	this.file=file;
    	this.listener=progressListener;
    	this.startPosition=startPosition;
	}
	
	public NdFileEntity(File file, String contentType) throws IOException 
	{
		// Start position 0 and a null listener, so writes are counted but never reported.
		this(file,contentType,0,null);
		
	}
		
	@Override
	public void writeTo(OutputStream outstream) throws IOException
	{
		super.writeTo(new CountingOutputStream(outstream,listener,file,startPosition));
	}
	
	
	public static class CountingOutputStream extends FilterOutputStream 
	{
	    
		private final UploadProgressListener listener;  
		private long transferred;  
		private long startPosition=0;
		private File file;
	
	  public CountingOutputStream(OutputStream out, final UploadProgressListener listener,File file,long startPosition) {
	    super(out);
	    this.listener = listener;
	    this.transferred=0;
	    this.startPosition=startPosition;
	    this.file=file;
	  }
	
	  @Override
	  public void write(byte[] b, int off, int len) throws IOException
	  {
	      // The count grows only after the wrapped write returns, so a throwing write is not
	      // reported. For example, three 4096-byte writes report 4096, 8192 and 12288.
	      out.write(b, off, len);
	      this.transferred+=len;
		  if(this.listener!=null)
		  {
			  this.listener.transferred(transferred,file);
		  }		  
	  }
	
	  @Override
	  public void write(int b) throws IOException 
	  {
	      out.write(b);
	      this.transferred++;
		  if(this.listener!=null)
		  {
			  this.listener.transferred(transferred,file);
		  }	
	  }
	}
}
