/*
 * Swing window that takes one typed string and, on a click of its single button, fills five
 * read-only fields derived from it. The constructor lays out the panels, attaches the listener,
 * then sizes and places the frame; main only creates and shows it. Each click computes a
 * SHA-1-based pin plus AES encryption and decryption through two separate EncryptUtils classes,
 * one imported and one named by full package. Encrypt and decrypt are both attempted every time,
 * since the input may be a raw number or an already encrypted one.
 */
package com.fenronex.tool.card;

import com.zalmevik.hitv.pay.security.EncryptUtils;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MainFrame extends JFrame
{
	private static final long serialVersionUID = 3044115156775194565L;
	private JLabel label_card_number=new JLabel("原始卡号或者AES加密后的卡号：");
	private JTextField textfield_card_number=new JTextField("");
	private JLabel label_enc_1=new JLabel("使用com.hisense.hitv.EncryptUtils加密：");
	private JTextField textfield_enc_1=new JTextField("");
	private JLabel label_enc_2=new JLabel("使用com.hisense.hitv.pay.security.EncryptUtils加密：");
	private JTextField textfield_enc_2=new JTextField("");
	private JLabel label_denc_1=new JLabel("使用com.hisense.hitv.EncryptUtils解密：");
	private JTextField textfield_denc_1=new JTextField("");
	private JLabel label_denc_2=new JLabel("使用com.hisense.hitv.pay.security.EncryptUtils解密：");
	private JTextField textfield_denc_2=new JTextField("");
	private JLabel label_card_pin=new JLabel("CardPin（根据原始卡号生成）：");
	private JTextField textfield_card_pin=new JTextField("");
	private JButton btn_do=new JButton("干");
	
	public MainFrame()
	{
		init();
		addListerners();
		setTitle("CardNumberTool");
		setSize(560, 360);
		Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
		// Casts bind before division, so x is the integer half of the screen width. On a 1920x1080
		// screen the window goes to x=960, y=(1080-360)/2=360: left edge at mid-screen, vertically
		// centred for the 360-pixel height set above.
		setLocation((int)screenSize.getWidth()/2,((int)screenSize.getHeight()-360)/2);
		// Closing the window ends the whole JVM.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
	
	private void init()
	{
		JPanel jp1=new JPanel();
		BoxLayout layout=new BoxLayout(jp1,BoxLayout.Y_AXIS);
		jp1.setLayout(layout);
		jp1.add(label_card_number);
		jp1.add(textfield_card_number);
		
		JPanel jp1_1=new JPanel();
		BoxLayout layout_1=new BoxLayout(jp1_1,BoxLayout.Y_AXIS);
		jp1_1.setLayout(layout_1);
		jp1_1.add(label_card_pin);
		// Result fields are non-editable and orange, leaving the input field as the only editable
		// one.
		textfield_card_pin.setEditable(false);
		textfield_card_pin.setBackground(Color.ORANGE);
		jp1_1.add(textfield_card_pin);
		
		JPanel jp2=new JPanel();
		BoxLayout layout1=new BoxLayout(jp2,BoxLayout.Y_AXIS);
		jp2.setLayout(layout1);
		jp2.add(label_enc_1);
		textfield_enc_1.setEditable(false);
		textfield_enc_1.setBackground(Color.ORANGE);
		jp2.add(textfield_enc_1);
		jp2.add(label_enc_2);
		textfield_enc_2.setEditable(false);
		textfield_enc_2.setBackground(Color.ORANGE);
		jp2.add(textfield_enc_2);
		jp2.add(label_denc_1);
		textfield_denc_1.setEditable(false);
		textfield_denc_1.setBackground(Color.ORANGE);
		jp2.add(textfield_denc_1);
		jp2.add(label_denc_2);
		textfield_denc_2.setEditable(false);
		textfield_denc_2.setBackground(Color.ORANGE);
		jp2.add(textfield_denc_2);
		
		// JPanel's default FlowLayout centres the lone button.
		JPanel jp3=new JPanel();
		jp3.add(btn_do);
		
		// Add order sets the vertical order: input, button, pin, then the four AES results.
		Container contentPane = this.getContentPane();
		BoxLayout contentPaneLayout=new BoxLayout(contentPane, BoxLayout.Y_AXIS);
		contentPane.setLayout(contentPaneLayout);
		contentPane.add(jp1);
		contentPane.add(jp3);
		contentPane.add(jp1_1);
		contentPane.add(jp2);
	}
	
	private void addListerners()
	{
		// A MouseListener fires only on mouse clicks, not on keyboard activation, and mouseClicked
		// needs press and release without the pointer moving in between.
		btn_do.addMouseListener(new MouseListener()
		{
			// These four handlers stay empty; the interface requires them.
			@Override
			public void mouseReleased(MouseEvent e)
			{
			}
			
			@Override
			public void mousePressed(MouseEvent e)
			{
			}
			
			@Override
			public void mouseExited(MouseEvent e)
			{
			}
			
			@Override
			public void mouseEntered(MouseEvent e)
			{
			}
			
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// An empty field yields an empty string, which stops here with a dialog and leaves
				// earlier results displayed.
				String input=textfield_card_number.getText();
				if(input==null||input.length()<=0)
				{
					JOptionPane.showMessageDialog(null,"干！竟然不输点东西！");
					return;
				}
				// Each conversion sits in its own try block. A failing one, such as decrypting
				// plain text, leaves its field empty while the others still update.
				try
				{
					// The pin comes from the imported class with algorithm "SHA-1" and argument 2.
					textfield_card_pin.setText(EncryptUtils.hashEncryptMulti(input,"SHA-1",2));
				}
				catch(Exception ex)
				{
					textfield_card_pin.setText("");
				}
				try
				{
					// Fully qualified, so it reaches the other EncryptUtils class than the
					// imported one, letting both outputs be compared for the same input.
					textfield_enc_1.setText(com.zalmevik.hitv.EncryptUtils.AESEncrypt(input));
				}
				catch(Exception ex)
				{
					textfield_enc_1.setText("");
				}
				try
				{
					textfield_enc_2.setText(EncryptUtils.AESEncrypt(input));
				}
				catch(Exception ex)
				{
					textfield_enc_2.setText("");
				}
				try
				{
					// Treats the input as ciphertext; for a raw number this usually fails and the
					// field is cleared.
					textfield_denc_1.setText(com.zalmevik.hitv.EncryptUtils.AESDecrypt(input));
				}
				catch(Exception ex)
				{
					textfield_denc_1.setText("");
				}
				try
				{
					textfield_denc_2.setText(EncryptUtils.AESDecrypt(input));
				}
				catch(Exception ex)
				{
					textfield_denc_2.setText("");
				}
			}
		});
	}
	
	/**
	 * Builds the frame and makes it visible; the program runs until the window is closed.
	 */
	public static void main(String[] args)
	{
		MainFrame f=new MainFrame();
		f.setVisible(true);
	}
	
}
