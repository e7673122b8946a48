/*
 * Converts objects to and from self-describing byte arrays. objToBytes writes a type tag with
 * DataOutputStream.writeUTF, a two-byte length then the characters, followed by the payload: Java
 * serialization, a PNG image or raw bytes. bytesToObj reads the tag back and picks the matching
 * decoder, so it only understands arrays in the layout objToBytes produces. Both return null on
 * null input and log rather than throw on I/O errors.
 */
package com.frame.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.frame.utils.LogWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 序列化
 * 
 */
public class Serializer
{
	/**
	 * These tag strings define the format; an array whose tag matches none of them decodes to
	 * null.
	 */
	private static final String TYPE_SERIALIZABLE = "Serializable";
	private static final String TYPE_BITMAP = "Bitmap";
	private static final String TYPE_BYTES = "Bytes";

	/**
	 * 根据bytes转化为Object
	 */
	public static Object bytesToObj(byte[] bytes)
	{
		// Stays null when the tag matches none of the three constants or decoding fails.
		Object obj = null;
		if (bytes == null)
		{
			return null;
		}

		ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
		DataInputStream dis = new DataInputStream(bis);
		ObjectInputStream ois = null;

		try
		{
			String type = dis.readUTF();
			if (type.equals(TYPE_SERIALIZABLE))
			{
				// ObjectInputStream reads the serialization header that objToBytes wrote right
				// after the tag.
				ois = new ObjectInputStream(dis);
				obj = ois.readObject();
			} else if (type.equals(TYPE_BITMAP))
			{
				// decodeStream yields null if the remaining bytes are not an image.
				obj = BitmapFactory.decodeStream(dis);
			} else if (type.equals(TYPE_BYTES))
			{
				// On this in-memory stream available() is the count of bytes left after the tag;
				// for a tag plus 10 payload bytes it is 10.
				byte[] data = new byte[dis.available()];
				dis.readFully(data);
				obj = data;
			}

		} catch (IOException e)
		{
			// Errors are logged and null is returned; callers never see the exception.
			LogWriter.debugError("IOException :" + e.toString());
		} catch (ClassNotFoundException e)
		{
			LogWriter.debugError("ClassNotFound error :" + e.toString());
		} finally
		{
			if (dis != null)
			{
				try
				{
					dis.close();
				} catch (IOException e)
				{
					LogWriter.debugError("Close dis error :" + e.toString());
				}
			}
			if (ois != null)
			{
				try
				{
					ois.close();
				} catch (IOException ioe)
				{
					LogWriter.debugError("Close ois error :" + ioe.toString());
				}
			}
			if (bis != null)
			{
				try
				{
					bis.close();
				} catch (IOException ioe)
				{
					LogWriter.debugError("Close bis error :" + ioe.toString());
				}
			}
		}
		return obj;
	}

	/**
	 * 根据Object转化为bytes
	 */
	public static byte[] objToBytes(Object obj )
	{
		byte[] bytes = null;

		if (obj == null)
		{
			return bytes;
		}
		
		ObjectOutputStream oos = null;
		DataOutputStream dos = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Checked first, so any Serializable object, whatever else it is, takes the Java
		// serialization branch.
		if (obj instanceof Serializable)
		{
			// 序列化
			try
			{
				dos = new DataOutputStream(bos);
				dos.writeUTF(TYPE_SERIALIZABLE);
				// The object stream wraps bos itself, not dos; this works because DataOutputStream
				// keeps no buffer, so the tag is already in bos before the object stream header.
				oos = new ObjectOutputStream(bos);
				oos.writeObject(obj);
				bytes = bos.toByteArray();
			} catch (IOException e)
			{
				LogWriter.debugError("IOExceprion :" + e.toString());
			} finally
			{
				try
				{
					oos.close();
				} catch (IOException ioe)
				{
					LogWriter.debugError("Close oos error :" + ioe.toString());
				}
				try
				{
					dos.close();
				} catch (Exception e)
				{
					LogWriter.debugError("Close dos error :" + e.toString());
				}
			}
		} else if (obj instanceof Bitmap)
		{
			// bitmap 转换
			Bitmap bm = (Bitmap) obj;
			// A recycled bitmap has no pixels to compress, so null is returned.
			if (bm.isRecycled())
			{
				return bytes;
			}

			dos = new DataOutputStream(bos);
			try
			{
				dos.writeUTF(TYPE_BITMAP);
				// PNG is lossless, so the quality value 100 has no effect; the image bytes follow
				// the tag directly in bos.
				bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bytes = bos.toByteArray();
			} catch (IOException e)
			{
				LogWriter.debugError("IOException error :" + e.toString());
			} finally
			{
				try
				{
					dos.close();
				} catch (Exception ee)
				{
					LogWriter.debugError("Close dos error :" + ee.toString());
				}
			}

		} else if (obj instanceof byte[])
		{
			dos = new DataOutputStream(bos);
			try
			{
				dos.writeUTF(TYPE_BYTES);
				// The payload has no length prefix; bytesToObj recovers its size from the bytes
				// remaining.
				dos.write((byte[]) obj);
				bytes = bos.toByteArray();
			} catch (IOException e)
			{
				LogWriter.debugError("IOException error :" + e.toString());
			} finally
			{
				try
				{
					dos.close();
				} catch (Exception ee)
				{
					LogWriter.debugError("Close dos error :" + ee.toString());
				}
			}
		}

		// Runs on every path, including an object of none of the three kinds, which leaves bytes
		// null.
		try
		{
			bos.close();
		} catch (IOException e)
		{
			LogWriter.debugError("bos close error :" + e.toString());
		}

		return bytes;
	}

}
