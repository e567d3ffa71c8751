/*
 * Reads values of 1 to 32 bits from a byte array, most significant bit first, tracking a byte
 * index and a bit offset inside that byte. Other constructors reuse the same three fields for
 * different jobs: one fills them from ConstraintLayout State attributes, and another wraps any
 * object. toResult and onCommand read the fields as a string and as two command parameters. Which
 * constructor built an instance decides which methods can run without a ClassCastException.
 */
package app.camera;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import java.util.ArrayList;

import app.camera2.CameraDownloadController;
import app.camera2.CommandListener;

public final class BitReader implements CommandListener
{
   public int bitPos;
   public Object data;
   public int bytePos;

   public BitReader()
   {
      this.data = new BitReader[256];
      this.bytePos = 0;
      this.bitPos = 0;
   }

   public BitReader(Context context, XmlResourceParser parser)
   {
      this.data = new ArrayList();
      this.bitPos = -1;
      // Attribute indexes 0 and 1 become resource ids stored in bytePos and bitPos. A layout
      // referenced by index 1 is inflated and cloned into a ConstraintSet that is not kept.
      TypedArray attrs = context.obtainStyledAttributes(Xml.asAttributeSet(parser), androidx.constraintlayout.widget.R.styleable.State);
      int count = attrs.getIndexCount();

      for (int i = 0; i < count; ++i)
      {
         int attr = attrs.getIndex(i);
         if (attr == 0)
         {
            this.bytePos = attrs.getResourceId(attr, this.bytePos);
         } else if (attr == 1)
         {
            this.bitPos = attrs.getResourceId(attr, this.bitPos);
            String typeName = context.getResources().getResourceTypeName(this.bitPos);
            context.getResources().getResourceName(this.bitPos);
            if ("layout".equals(typeName))
            {
               (new ConstraintSet()).clone((ConstraintLayout) LayoutInflater.from(context).inflate(this.bitPos, null));
            }
         }
      }

      attrs.recycle();
   }

   public BitReader(Object data)
   {
      this.data = data;
   }

   public BitReader(int data)
   {
   }

   public int bitsRemaining()
   {
      return (((byte[]) this.data).length - this.bytePos) * 8 - this.bitPos;
   }

   public k2.c_2 toResult()
   {
      k2.c_2 result = new k2.c_2();
      result.a = this.bytePos;
      result.b = this.bitPos;
      result.c = (String) this.data;
      return result;
   }

   @Override
   public void onCommand(short cmd)
   {
      // Any result other than 8193 resends command -28327 with bytePos and bitPos as its
      // parameters and this as the listener, so a further result comes back here. data must hold a
      // SignInCoordinatorBase.
      if (cmd != 8193)
      {
         CameraDownloadController device = (CameraDownloadController) ((SignInCoordinatorBase) this.data).camera;
         if (device != null)
         {
            device.sendCommandWithParams((short) -28327, this.bytePos, this.bitPos, this, false);
         }
      }

   }

   /**
    * Returns n bits right-aligned. n must be 1 to 32 and no more than bitsRemaining, or
    * IllegalArgumentException is thrown; with n of 32 the result can be negative.
    */
   public int readBits(int n)
   {
      byte[] buffer = (byte[]) this.data;
      if (n > 0 && n <= 32 && n <= this.bitsRemaining())
      {
         int result = 0;
         int bitsAvail;
         int toRead;
         if (this.bitPos > 0)
         {
            bitsAvail = 8 - this.bitPos;
            toRead = n < bitsAvail ? n : bitsAvail;
            int shift = bitsAvail - toRead;
            // Selects the toRead bits after bitPos: with bitPos 3 and toRead 5 the mask is 0x1F,
            // so byte 0xB4 yields 0x14 = 20.
            int mask = 0xFF >> 8 - toRead << shift;
            result = (mask & buffer[this.bytePos]) >> shift;
            n -= toRead;
            this.bitPos += toRead;
            if (this.bitPos == 8)
            {
               this.bitPos = 0;
               ++this.bytePos;
            }
         }

         if (n > 0)
         {
            while (n >= 8)
            {
               result = result << 8 | 0xFF & buffer[this.bytePos];
               ++this.bytePos;
               n -= 8;
            }

            if (n > 0)
            {
               bitsAvail = 8 - n;
               // Here bitPos is 0, because the first branch either reset it or used up n. The top
               // n bits are masked and shifted down: for 3 bits of 0xB4 this gives 0xA0 >> 5 = 5.
               int last = 0xFF >> bitsAvail << bitsAvail & buffer[this.bytePos];
               result = result << n | last >> bitsAvail;
               this.bitPos += n;
            }
         }

         return result;
      }
      else
      {
         throw new IllegalArgumentException(String.valueOf(n));
      }
   }
}
