package com.selledor.inspirartion;

public final class R {
    public static final class attr {
        public static final int bar_length=0x7f010007;
        public static final int bar_pointer_halo_radius=0x7f010009;
        public static final int bar_pointer_radius=0x7f010008;
        public static final int bar_thickness=0x7f010006;
        public static final int color_center_halo_radius=0x7f010003;
        public static final int color_center_radius=0x7f010002;
        public static final int color_pointer_halo_radius=0x7f010005;
        public static final int color_pointer_radius=0x7f010004;
        public static final int color_wheel_radius=0x7f010000;
        public static final int color_wheel_thickness=0x7f010001;
        public static final int segment_center_halo_radius=0x7f01000d;
        public static final int segment_center_radius=0x7f01000c;
        public static final int segment_pointer_halo_radius=0x7f01000f;
        public static final int segment_pointer_radius=0x7f01000e;
        public static final int segment_wheel_radius=0x7f01000a;
        public static final int segment_wheel_thickness=0x7f01000b;
    }
    public static final class bool {
        public static final int largeheap=0x7f090000;
    }
    public static final class color {
        public static final int color_canvas=0x7f050000;
        public static final int color_red=0x7f050001;
        public static final int dialog_background=0x7f050002;
        public static final int dialog_title_text=0x7f050003;
        public static final int galleryBackground=0x7f050004;
        public static final int popup_text_color=0x7f050006;
        public static final int toolbar_text_color=0x7f050005;
    }
    public static final class dimen {
        public static final int bar_length=0x7f060001;
        public static final int bar_pointer_halo_radius=0x7f060003;
        public static final int bar_pointer_radius=0x7f060002;
        public static final int bar_thickness=0x7f060000;
        public static final int color_group_height=0x7f060005;
        public static final int color_pallete_column_width=0x7f060004;
        public static final int color_preview_size=0x7f060009;
        public static final int color_selector_height=0x7f060007;
        public static final int color_selector_width=0x7f060006;
        public static final int tool_bar_button_size=0x7f060008;
    }

    public static final class anim {
        public static final int grow_from_bottom=0x7f040000;
        public static final int grow_from_bottomleft_to_topright=0x7f040001;
        public static final int grow_from_bottomright_to_topleft=0x7f040002;
        public static final int grow_from_top=0x7f040003;
        public static final int grow_from_topleft_to_bottomright=0x7f040004;
        public static final int grow_from_topright_to_bottomleft=0x7f040005;
        public static final int rail=0x7f040006;
        public static final int shrink_from_bottom=0x7f040007;
        public static final int shrink_from_bottomleft_to_topright=0x7f040008;
        public static final int shrink_from_bottomright_to_topleft=0x7f040009;
        public static final int shrink_from_top=0x7f04000a;
        public static final int shrink_from_topleft_to_bottomright=0x7f04000b;
        public static final int shrink_from_topright_to_bottomleft=0x7f04000c;
    }

    public static final class drawable {
        public static final int background_popup=0x7f020000;
        public static final int background_toolbar=0x7f020001;
        public static final int brush_fur=0x7f020002;
        public static final int brush_longfur=0x7f020003;
        public static final int brush_naturalfur1=0x7f020004;
        public static final int brush_naturalfur2=0x7f020005;
        public static final int brush_naturalfur3=0x7f020006;
        public static final int brush_palm1=0x7f020007;
        public static final int brush_palm2=0x7f020008;
        public static final int brush_simple=0x7f020009;
        public static final int brush_sketchy=0x7f02000a;
        public static final int button_back=0x7f02000b;
        public static final int button_background=0x7f02000c;
        public static final int button_brush_background=0x7f02000d;
        public static final int button_camera=0x7f02000e;
        public static final int button_dial=0x7f02000f;
        public static final int button_eyedropper=0x7f020010;
        public static final int button_redo=0x7f020011;
        public static final int button_symmetry_horizontal=0x7f020012;
        public static final int button_symmetry_kaleidoscope=0x7f020013;
        public static final int button_symmetry_vertical=0x7f020014;
        public static final int button_toolbar_background=0x7f020015;
        public static final int button_toolbar_tint_active=0x7f020016;
        public static final int button_toolbar_tint_normal=0x7f020017;
        public static final int button_undo=0x7f020018;
        public static final int checkbox_background=0x7f020019;
        public static final int checkbox_checked=0x7f02001a;
        public static final int checkbox_unchecked=0x7f02001b;
        public static final int color_pallete_item=0x7f02001c;
        public static final int effects_blur=0x7f02001d;
        public static final int effects_cartoonize=0x7f02001e;
        public static final int effects_grayscale=0x7f02001f;
        public static final int effects_mosaic=0x7f020020;
        public static final int effects_negative=0x7f020021;
        public static final int effects_oilpaint=0x7f020022;
        public static final int effects_oldphoto=0x7f020023;
        public static final int effects_original=0x7f020024;
        public static final int effects_pastelsketch=0x7f020025;
        public static final int effects_retro=0x7f020026;
        public static final int effects_sepia=0x7f020027;
        public static final int effects_viginete=0x7f020028;
        public static final int effects_vivid=0x7f020029;
        public static final int empty_image=0x7f02002a;
        public static final int eraser_hard=0x7f02002b;
        public static final int eraser_smooth=0x7f02002c;
        public static final int eraser_soft=0x7f02002d;
        public static final int gallery_image_tint_active=0x7f02002e;
        public static final int gallery_image_tint_normal=0x7f02002f;
        public static final int gallery_item_active=0x7f020030;
        public static final int gallery_item_normal=0x7f020031;
        public static final int ic_dial=0x7f020032;
        public static final int ic_eyedropper=0x7f020033;
        public static final int ic_launcher=0x7f020034;
        public static final int ic_menu_back=0x7f020035;
        public static final int ic_menu_brush=0x7f020036;
        public static final int ic_menu_camera=0x7f020037;
        public static final int ic_menu_canvas=0x7f020038;
        public static final int ic_menu_color=0x7f020039;
        public static final int ic_menu_color_pallete=0x7f02003a;
        public static final int ic_menu_color_selector=0x7f02003b;
        public static final int ic_menu_cross=0x7f02003c;
        public static final int ic_menu_effects=0x7f02003d;
        public static final int ic_menu_effects_brush=0x7f02003e;
        public static final int ic_menu_erase=0x7f02003f;
        public static final int ic_menu_expand=0x7f020040;
        public static final int ic_menu_file=0x7f020041;
        public static final int ic_menu_ok=0x7f020042;
        public static final int ic_menu_open=0x7f020043;
        public static final int ic_menu_redo=0x7f020044;
        public static final int ic_menu_redo_inact=0x7f020045;
        public static final int ic_menu_share=0x7f020046;
        public static final int ic_menu_symmetry=0x7f020047;
        public static final int ic_menu_symmetry2=0x7f020048;
        public static final int ic_menu_trace=0x7f020049;
        public static final int ic_menu_trash=0x7f02004a;
        public static final int ic_menu_undo=0x7f02004b;
        public static final int ic_menu_undo_inact=0x7f02004c;
        public static final int ic_symmetry_horizontal=0x7f02004d;
        public static final int ic_symmetry_kaleidoscope=0x7f02004e;
        public static final int ic_symmetry_vertical=0x7f02004f;
        public static final int popup_background=0x7f020050;
        public static final int popup_message=0x7f020051;
        public static final int shop_cart=0x7f020052;
        public static final int symmetry_move=0x7f020053;
        public static final int toolbar_bg=0x7f020054;
        public static final int transparent_bg=0x7f020055;
    }

    public static final class id {
        public static final int action_settings=0x7f0b0048;
        public static final int bottomToolbar=0x7f0b0013;
        public static final int brushButton=0x7f0b0015;
        public static final int brushFur=0x7f0b0026;
        public static final int brushLongFur=0x7f0b0027;
        public static final int brushNaturalFur=0x7f0b0028;
        public static final int brushNaturalFur2=0x7f0b0029;
        public static final int brushNaturalFur3=0x7f0b002a;
        public static final int brushPalm=0x7f0b002b;
        public static final int brushPalm2=0x7f0b002c;
        public static final int brushPreview=0x7f0b0021;
        public static final int brushSimple=0x7f0b0024;
        public static final int brushSize=0x7f0b0022;
        public static final int brushSketchy=0x7f0b0025;
        public static final int brushTable=0x7f0b0023;
        public static final int canvas=0x7f0b000a;
        public static final int colorButton=0x7f0b0014;
        public static final int colorGroup=0x7f0b002d;
        public static final int colorMode=0x7f0b002f;
        public static final int colorOpacity=0x7f0b0034;
        public static final int colorPallete=0x7f0b0035;
        public static final int colorPalleteButton=0x7f0b0030;
        public static final int colorPickerPreview=0x7f0b000d;
        public static final int colorPreview=0x7f0b001f;
        public static final int colorSaturation=0x7f0b0033;
        public static final int colorSelector=0x7f0b0036;
        public static final int colorSelectorButton=0x7f0b0031;
        public static final int content=0x7f0b0009;
        public static final int delete=0x7f0b0050;
        public static final int effectsBrushButton=0x7f0b0016;
        public static final int eraseButton=0x7f0b0017;
        public static final int eraseHard=0x7f0b003a;
        public static final int eraseSize=0x7f0b0038;
        public static final int eraseSmooth=0x7f0b003c;
        public static final int eraseSoft=0x7f0b003b;
        public static final int eraseTable=0x7f0b0039;
        public static final int expandButton=0x7f0b001a;
        public static final int fileButton=0x7f0b000f;
        public static final int galleryBackButton=0x7f0b0001;
        public static final int galleryBottomToolbar=0x7f0b0003;
        public static final int galleryCameraButton=0x7f0b0005;
        public static final int galleryDeleteButton=0x7f0b0004;
        public static final int galleryEmptyMessage=0x7f0b0008;
        public static final int galleryOpenButton=0x7f0b0006;
        public static final int galleryShareButton=0x7f0b0002;
        public static final int galleryTopToolbar=0x7f0b0000;
        public static final int height=0x7f0b001e;
        public static final int image=0x7f0b0020;
        public static final int imagesGridView=0x7f0b0007;
        public static final int menu_file_gallery=0x7f0b0049;
        public static final int menu_file_new=0x7f0b004a;
        public static final int menu_file_properties=0x7f0b004d;
        public static final int menu_file_save=0x7f0b004b;
        public static final int menu_file_save_a_copy=0x7f0b004c;
        public static final int message=0x7f0b003d;
        public static final int open=0x7f0b004e;
        public static final int pickColorFromTrace=0x7f0b0047;
        public static final int pickerButton=0x7f0b002e;
        public static final int popupMessage=0x7f0b001b;
        public static final int redoButton=0x7f0b0019;
        public static final int scanvas_container=0x7f0b000b;
        public static final int share=0x7f0b004f;
        public static final int shareButton=0x7f0b0010;
        public static final int slidersView=0x7f0b0032;
        public static final int symmetryButton=0x7f0b0012;
        public static final int symmetryHorizontalButton=0x7f0b003f;
        public static final int symmetryKaleidoscopeButton=0x7f0b0040;
        public static final int symmetryVerticalButton=0x7f0b003e;
        public static final int table=0x7f0b001c;
        public static final int textTraceImageHint=0x7f0b0042;
        public static final int toggleToolbar=0x7f0b000c;
        public static final int toolSize=0x7f0b0037;
        public static final int topToolbar=0x7f0b000e;
        public static final int traceButton=0x7f0b0011;
        public static final int traceCameraButton=0x7f0b0044;
        public static final int traceOpacity=0x7f0b0046;
        public static final int traceOpenButton=0x7f0b0043;
        public static final int tracePreview=0x7f0b0041;
        public static final int traceRemoveButton=0x7f0b0045;
        public static final int undoButton=0x7f0b0018;
        public static final int width=0x7f0b001d;
    }

    public static final class layout {
        public static final int activity_gallery=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_purchase=0x7f030002;
        public static final int canvas_properties=0x7f030003;
        public static final int color_pallete=0x7f030004;
        public static final int gallery_item=0x7f030005;
        public static final int popup_brush=0x7f030006;
        public static final int popup_color=0x7f030007;
        public static final int popup_effects=0x7f030008;
        public static final int popup_erase=0x7f030009;
        public static final int popup_message=0x7f03000a;
        public static final int popup_symmetry=0x7f03000b;
        public static final int popup_trace=0x7f03000c;
    }

    public static final class menu {
        public static final int main=0x7f0a0000;
        public static final int menu_file=0x7f0a0001;
        public static final int menu_gallery_item=0x7f0a0002;
        public static final int purchase=0x7f0a0003;
    }
    public static final class string {
        public static final int IAP_dlg_msg_payment_cancelled=0x7f070057;
        public static final int IAP_dlg_msg_payment_success=0x7f07004f;
        public static final int IAP_dlg_title_payment_cancelled=0x7f070056;
        public static final int IAP_dlg_title_payment_error=0x7f07004d;
        public static final int IAP_dlg_title_payment_success=0x7f07004e;
        public static final int IAP_dlg_title_samsungaccount_authentication=0x7f070058;
        public static final int IAP_invalid_activity_params=0x7f070055;
        public static final int IAP_msg_authentication_has_been_cancelled=0x7f070059;
        public static final int IAP_msg_failed_to_initialize_iap=0x7f07004a;
        public static final int IAP_msg_failed_to_load_list_of_product=0x7f07004b;
        public static final int IAP_msg_failed_to_load_list_of_purchase=0x7f07004c;
        public static final int IAP_msg_iap_is_not_installed=0x7f070052;
        public static final int IAP_msg_iap_service_bind_failed=0x7f070053;
        public static final int IAP_msg_iap_upgrade_is_requred=0x7f070049;
        public static final int IAP_msg_invalid_purchase=0x7f070051;
        public static final int IAP_msg_payment_was_not_processed_successfully=0x7f070054;
        public static final int IAP_msg_success_initialize_iap=0x7f070048;
        public static final int IAP_purchase_premium_tools=0x7f07005a;
        public static final int IAP_waiting_ing=0x7f070050;
        public static final int action_settings=0x7f070001;
        public static final int add=0x7f070012;
        public static final int app_name=0x7f070000;
        public static final int authentication_has_been_cancelled=0x7f070043;
        public static final int back=0x7f070010;
        public static final int brush=0x7f07000f;
        public static final int camera=0x7f070015;
        public static final int cancel=0x7f070025;
        public static final int cant_copy_image=0x7f07002e;
        public static final int cant_import_from_gallery=0x7f07002f;
        public static final int cant_open_image=0x7f07002b;
        public static final int cant_save_image=0x7f07002c;
        public static final int canvas=0x7f07001c;
        public static final int canvas_color=0x7f07001d;
        public static final int canvas_height=0x7f07001f;
        public static final int canvas_properties=0x7f070021;
        public static final int canvas_size_invalid=0x7f070020;
        public static final int canvas_width=0x7f07001e;
        public static final int close=0x7f070026;
        public static final int color=0x7f07000b;
        public static final int color_dropper_hint=0x7f070034;
        public static final int copy=0x7f070011;
        public static final int create_new=0x7f070017;
        public static final int delete=0x7f070024;
        public static final int effects=0x7f07000a;
        public static final int erase=0x7f07000e;
        public static final int expand=0x7f070060;
        public static final int file=0x7f070006;
        public static final int gallery=0x7f07001b;
        public static final int gallery_empty=0x7f070027;
        public static final int gallery_open_file_hint=0x7f070028;
        public static final int image_is_unsaved=0x7f07002a;
        public static final int image_preview=0x7f070038;
        public static final int in_app_purchase=0x7f070041;
        public static final int invalid_iap_package=0x7f070042;
        public static final int layers=0x7f070008;
        public static final int no=0x7f070023;
        public static final int no_thanks=0x7f07005e;
        public static final int ok=0x7f070016;
        public static final int open=0x7f07001a;
        public static final int parchase_has_been_cancelled=0x7f070044;
        public static final int parchase_has_been_restored=0x7f070045;
        public static final int payment_cancelled=0x7f070047;
        public static final int payment_was_not_processed_successfully=0x7f070046;
        public static final int please_rate_app=0x7f07005b;
        public static final int please_wait=0x7f070030;
        public static final int purchase_effects=0x7f07003f;
        public static final int purchase_or_restore=0x7f070040;
        public static final int rate_it_now=0x7f07005c;
        public static final int redo=0x7f07000d;
        public static final int remind_later=0x7f07005d;
        public static final int remove=0x7f070014;
        public static final int save=0x7f070018;
        public static final int save_a_copy=0x7f070019;
        public static final int select_image_to_copy=0x7f070033;
        public static final int select_image_to_delete=0x7f070032;
        public static final int select_image_to_share=0x7f070031;
        public static final int select_picture_to_import=0x7f070039;
        public static final int share=0x7f070007;
        public static final int share_image=0x7f070029;
        public static final int spen_cant_initialize=0x7f07003a;
        public static final int spen_need_to_install=0x7f07003c;
        public static final int spen_need_to_update=0x7f07003d;
        public static final int spen_recommended_to_update=0x7f07003e;
        public static final int spen_update_notification=0x7f07003b;
        public static final int sure_to_delete_image=0x7f07002d;
        public static final int symmetry=0x7f070009;
        public static final int title_activity_effects=0x7f070004;
        public static final int title_activity_gallery=0x7f070003;
        public static final int title_activity_purchase=0x7f070005;
        public static final int toggle_toolbar=0x7f070002;
        public static final int trace=0x7f070013;
        public static final int trace_image_hint=0x7f070035;
        public static final int trace_no_color_while_color_source_active=0x7f070037;
        public static final int trace_use_as_color_source=0x7f070036;
        public static final int undo=0x7f07000c;
        public static final int yes=0x7f070022;
        public static final int zoom=0x7f07005f;
    }


    public static final class styleable {
        public static final int[] ColorBars = new int[] {
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009
        };
        public static final int[] ColorPicker = new int[] {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005
        };
        public static final int[] SegmentColorPicker = new int[] {
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
            0x7f01000e, 0x7f01000f
        };
        public static final int ColorPicker_color_center_halo_radius = 3;
        public static final int ColorPicker_color_center_radius = 2;
        public static final int ColorPicker_color_pointer_halo_radius = 5;
        public static final int ColorPicker_color_pointer_radius = 4;
        public static final int ColorPicker_color_wheel_radius = 0;
        public static final int ColorPicker_color_wheel_thickness = 1;
        public static final int SegmentColorPicker_segment_center_halo_radius = 3;
        public static final int SegmentColorPicker_segment_center_radius = 2;
        public static final int SegmentColorPicker_segment_pointer_halo_radius = 5;
        public static final int SegmentColorPicker_segment_pointer_radius = 4;
        public static final int SegmentColorPicker_segment_wheel_radius = 0;
        public static final int SegmentColorPicker_segment_wheel_thickness = 1;


        public static final int ColorBars_bar_length = 1;
        public static final int ColorBars_bar_pointer_halo_radius = 3;
        public static final int ColorBars_bar_pointer_radius = 2;
        public static final int ColorBars_bar_thickness = 0;
    }

    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int BackButton=0x7f080015;
        public static final int BrushButton=0x7f08000d;
        public static final int BrushButtonStyle=0x7f080023;
        public static final int BrushFurButton=0x7f080026;
        public static final int BrushLongFurButton=0x7f080027;
        public static final int BrushNaturalFurButton1=0x7f080028;
        public static final int BrushNaturalFurButton2=0x7f080029;
        public static final int BrushNaturalFurButton3=0x7f08002a;
        public static final int BrushPalmButton1=0x7f08002b;
        public static final int BrushPalmButton2=0x7f08002c;
        public static final int BrushPreviewStyle=0x7f080022;
        public static final int BrushSimpleButton=0x7f080024;
        public static final int BrushSketchyButton=0x7f080025;
        public static final int CameraButton=0x7f080018;
        public static final int CanvasButton=0x7f080012;
        public static final int ColorButton=0x7f08000a;
        public static final int ColorPalleteButton=0x7f080014;
        public static final int ColorPalleteItem=0x7f080031;
        public static final int ColorSelectorButton=0x7f080013;
        public static final int CrossButton=0x7f08001a;
        public static final int DialButton=0x7f080004;

        public static final int FileButton=0x7f080005;
        public static final int OkButton=0x7f080016;
        public static final int OpenButton=0x7f080019;
        public static final int PopupButtonStyle=0x7f08001c;
        public static final int PopupCheckBoxStyle=0x7f08001e;
        public static final int PopupTextStyle=0x7f08001d;
        public static final int RedoButton=0x7f080010;
        public static final int ShareButton=0x7f080009;
        public static final int SymmetryButton=0x7f08000b;
        public static final int SymmetryHorizontalButton=0x7f080020;
        public static final int SymmetryKaleidoscopeButton=0x7f080021;
        public static final int SymmetryVerticalButton=0x7f08001f;
        public static final int ToolBar=0x7f080002;
        public static final int ToolBarButton=0x7f080003;
        public static final int ToolBarTitle=0x7f080017;
        public static final int TraceButton=0x7f080006;
        public static final int TrashButton=0x7f08001b;
        public static final int UndoButton=0x7f08000f;
        public static final int Animations=0x7f080035;
        public static final int Animations_PopDownMenu=0x7f080036;
        public static final int Animations_PopDownMenu_Center=0x7f080039;
        public static final int Animations_PopDownMenu_Left=0x7f080037;
        public static final int Animations_PopDownMenu_Right=0x7f080038;
        public static final int Animations_PopUpMenu=0x7f08003a;
        public static final int Animations_PopUpMenu_Center=0x7f08003d;
        public static final int Animations_PopUpMenu_Left=0x7f08003b;
        public static final int Animations_PopUpMenu_Right=0x7f08003c;
        public static final int EffectButton=0x7f080033;
        public static final int EffectButtonStyle=0x7f080032;
        public static final int EffectsButton=0x7f080008;
        public static final int EffectsList=0x7f080034;
        public static final int EffectsBrushButton=0x7f08000e;
        public static final int EraseButton=0x7f08000c;
        public static final int EraseButtonStyle=0x7f08002d;
        public static final int EraseHardButton=0x7f08002e;
        public static final int EraseSmoothButton=0x7f080030;
        public static final int EraseSoftButton=0x7f08002f;
        public static final int ExpandButton=0x7f080007;
        public static final int EyedropperButton=0x7f080011;
    }
}
